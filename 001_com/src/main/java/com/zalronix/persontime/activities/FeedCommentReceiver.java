/*
 * Refreshes the comment list when comments finish syncing, by reloading the moment from
 * TimelineStore.
 */
package com.zalronix.persontime.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.zalronix.persontime.TimeRecord;
import com.zalronix.persontime.TimelineStore;

/**
 * 处理评论同步成功广播
 */
final class FeedCommentReceiver extends BroadcastReceiver {
	final FeedCommentActivity activity;

	FeedCommentReceiver(FeedCommentActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		// Only the com.zalronix.Comments.SYNCD action is handled, and other broadcasts are
		// ignored.
		if (intent.getAction().equals("com.zalronix.Comments.SYNCD")) {
			// The moment is looked up by the activity's uuid, so the list reflects the stored data
			// after the sync.
			TimeRecord moment = TimelineStore.getInstance(activity.getApplicationContext()).getMoment(activity.uuid);
			// Replaces the shown comments with the stored moment's comments.
			activity.comments = moment.comments;
			activity.showComments();
		}
	}
}
