/*
 * Plain holder for one comment row, filled by the activity and read by the adapter and click
 * listener.
 */
package com.zalronix.persontime.activities;

final class CommentItem
{
  String imagePath;
  String name;
  String text;
  String uuid;
  int count;
  
  final NewCommentActivity activity;

  CommentItem(NewCommentActivity paramNewCommentActivity)
  {
    this.activity = paramNewCommentActivity;
  }
}
