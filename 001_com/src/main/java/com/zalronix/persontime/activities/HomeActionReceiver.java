package com.zalronix.persontime.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.zalronix.persontime.TimeRecord;

import java.util.List;

final class HomeActionReceiver extends BroadcastReceiver {
    final HomeActivity activity;

    HomeActionReceiver(HomeActivity paramHomeActivity) {
        this.activity = paramHomeActivity;
    }

    public final void onReceive(Context paramContext, Intent paramIntent) {
        String str = paramIntent.getAction();
        Log.d(HomeActivity.TAG, "intent: " + str);
        if (str.equals("com.zalronix.Moment.SHARED")) {
            this.activity.adapter.notifyDataSetChanged();
        } else if (str.equals("com.zalronix.Comments.SYNCD")) {
            this.activity.updateMomentPeople();
            this.activity.refreshUnreadCount();
        } else if (str.equals("zalronix.intent.action.MOMENT_ADDED")) {
            List localList2 = this.activity.loadAllMoments();
            // A null or empty batch leaves records and lastMomentTime unchanged.
            if ((localList2 != null) && (localList2.size() != 0)) {
                // Uses the timestamp of the last record in the new batch.
                long l = ((TimeRecord) localList2.get(-1 + localList2.size())).timestamp;
                // With no records yet, that time becomes lastMomentTime directly. Otherwise it
                // replaces lastMomentTime only when it is older than the current last record, and
                // the list is cleared and reloaded first.
                if (this.activity.moments.size() == 0) {
                    this.activity.lastMomentTime = l;
                } else {
                    if (l < ((TimeRecord) this.activity.moments.get(-1 + this.activity.moments.size())).timestamp) {
                        this.activity.lastMomentTime = l;
                    }
                    this.activity.moments.clear();
                    this.activity.releaseBitmaps();
                }
                // Appended after any reload, so the new records always end up at the end of the
                // list.
                this.activity.moments.addAll(localList2);
                this.activity.adapter.notifyDataSetChanged();
            }
        } else if (str.equals("zalronix.intent.action.MOMENT_DELETED")) {
            this.activity.reloadMoments();
        } else if (str.equals("zalronix.intent.action.ALBUM_COVER_CHANGED")) {
            this.activity.refreshAlbums();
        }
    }
}
