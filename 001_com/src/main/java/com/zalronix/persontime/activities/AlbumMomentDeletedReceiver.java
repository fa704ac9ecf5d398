/*
 * Broadcast receiver tied to one AlbumActivity that reloads that activity's moments when a
 * moment-deleted broadcast arrives.
 */
package com.zalronix.persontime.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class AlbumMomentDeletedReceiver extends BroadcastReceiver {
    final AlbumActivity activity;

    AlbumMomentDeletedReceiver(AlbumActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        // Reloads the moments only for the moment-deleted action; other actions are ignored.
        if (intent.getAction().equals("zalronix.intent.action.MOMENT_DELETED")) {
        	// reloadMoments is static and takes the activity, so the reload goes to the screen
        	// this receiver was built with.
        	AlbumActivity.reloadMoments(activity);
        }
    }
}
