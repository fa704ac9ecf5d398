package com.zalronix.persontime.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

final class StorageReceiver extends BroadcastReceiver {
    final HomeActivity activity;

    StorageReceiver(HomeActivity paramHomeActivity) {
        this.activity = paramHomeActivity;
    }

    /**
     * Every storage broadcast triggers a full checkStorage; the intent data is only logged.
     */
    public final void onReceive(Context paramContext, Intent paramIntent) {
        Log.d(HomeActivity.TAG, "Storage: " + paramIntent.getData());
        this.activity.checkStorage();
    }
}
