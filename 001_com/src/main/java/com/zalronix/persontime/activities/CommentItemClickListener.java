/*
 * Opens the detail screen for the tapped comment and marks that comment as read.
 */
package com.zalronix.persontime.activities;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

final class CommentItemClickListener implements
		AdapterView.OnItemClickListener {
	final NewCommentActivity activity;

	CommentItemClickListener(NewCommentActivity paramNewCommentActivity) {
		this.activity = paramNewCommentActivity;
	}

	public final void onItemClick(AdapterView paramAdapterView, View paramView,
			int paramInt, long paramLong) {
		Log.d(NewCommentActivity.logTag, "arg2: " + paramInt);
		Intent localIntent = new Intent();
		localIntent.setClassName(this.activity, FeedCommentActivity.class
				.getName());
		// The click position indexes activity.comments directly, matching how CommentAdapter binds
		// rows.
		CommentItem localCommentItem = (CommentItem) this.activity.comments
				.get(paramInt);
		localIntent.putExtra("uuid", localCommentItem.uuid);
		// Request code 1003 is what the activity will see in onActivityResult when the detail
		// screen closes.
		this.activity.startActivityForResult(localIntent, 1003);
		// The comment is marked read as soon as the detail screen is launched, whatever happens
		// there.
		NewCommentActivity.markCommentsRead(this.activity, localCommentItem.uuid);
	}
}
