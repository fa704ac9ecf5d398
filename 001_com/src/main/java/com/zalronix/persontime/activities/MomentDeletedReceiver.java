/*
 * Listens for moment deletion broadcasts and removes the deleted moment from the comment screen.
 */
package com.zalronix.persontime.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class MomentDeletedReceiver extends BroadcastReceiver {
	final NewCommentActivity activity;

	MomentDeletedReceiver(NewCommentActivity paramNewCommentActivity) {
		this.activity = paramNewCommentActivity;
	}

	public final void onReceive(Context paramContext, Intent paramIntent) {
		// Only the MOMENT_DELETED action is handled; other actions reaching this receiver are
		// ignored.
		if (paramIntent.getAction().equals("zalronix.intent.action.MOMENT_DELETED")) {
			// The deleted moment's uuid travels under FeedCommentActivity.SELECT_UUID_KEY.
			String localString = paramIntent
					.getStringExtra(FeedCommentActivity.SELECT_UUID_KEY);
			NewCommentActivity.removeMoment(this.activity, localString);
		}
	}
}
