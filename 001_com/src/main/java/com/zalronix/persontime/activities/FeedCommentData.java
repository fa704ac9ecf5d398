/*
 * Plain holder for one comment's photo, text, time and avatar, plus the replySnsCommentId and
 * snsMomentId values, tied to the FeedCommentActivity that creates it.
 */
package com.zalronix.persontime.activities;

import android.graphics.Bitmap;

final class FeedCommentData {
    Bitmap photo;

    String text;

    String time;

    Bitmap avatar;

    long replySnsCommentId;

    long snsMomentId;

    final FeedCommentActivity activity;

    FeedCommentData(FeedCommentActivity paramFeedCommentActivity) {
        this.activity = paramFeedCommentActivity;
    }
}
