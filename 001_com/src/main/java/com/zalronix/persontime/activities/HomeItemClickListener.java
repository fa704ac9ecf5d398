/*
 * Handles item taps on a list in HomeActivity. While the album grid is in edit mode, a tap only
 * leaves edit mode. Otherwise position 0 closes the sidebar if it is open, 1 opens
 * DataManagerActivity for a result under its REQUEST_CODE_BACKUP_DIR code, and 2 opens
 * SettingActivity. Other positions do nothing.
 */
package com.zalronix.persontime.activities;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

final class HomeItemClickListener implements AdapterView.OnItemClickListener {
    final HomeActivity activity;

    HomeItemClickListener(HomeActivity paramHomeActivity) {
        this.activity = paramHomeActivity;
    }

    public final void onItemClick(AdapterView paramAdapterView, View paramView, int paramInt, long paramLong) {
        if (this.activity.editMode) {
            this.activity.editMode = false;
            this.activity.photoGridAdapter.setEditMode(false);
            this.activity.photoGridAdapter.notifyDataSetChanged();
        } else {
            // The intent is created in every branch but only used by positions 1 and 2.
            Intent localIntent = new Intent();
            if (paramInt == 0) {
                if (this.activity.sidebarLayout.isOpened()) {
                    this.activity.sidebarLayout.closeSidebar();
                }
            } else if (paramInt == 1) {
                localIntent.setClass(this.activity.getApplicationContext(), DataManagerActivity.class);
                this.activity.startActivityForResult(localIntent, DataManagerActivity.REQUEST_CODE_BACKUP_DIR);
            } else if (paramInt == 2) {
                localIntent.setClass(this.activity.getApplicationContext(), SettingActivity.class);
                this.activity.startActivity(localIntent);
            }
        }
    }
}
