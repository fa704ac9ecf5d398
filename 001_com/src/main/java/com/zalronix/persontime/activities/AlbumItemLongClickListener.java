/*
 * Turns on edit mode for the album grid when a real album cell is long-pressed. The add cell,
 * padding cells and an already active edit mode are ignored.
 */
package com.zalronix.persontime.activities;

import android.view.View;
import android.widget.AdapterView;

final class AlbumItemLongClickListener implements AdapterView.OnItemLongClickListener {
    final HomeActivity activity;

    AlbumItemLongClickListener(HomeActivity paramHomeActivity) {
        this.activity = paramHomeActivity;
    }

    public final boolean onItemLongClick(AdapterView paramAdapterView, View paramView, int paramInt, long paramLong) {
        if ((!this.activity.photoGridAdapter.isAddItem(paramInt)) && (!this.activity.photoGridAdapter.isPaddingItem(paramInt))
                && (!this.activity.editMode)) {
            this.activity.editMode = true;
            this.activity.photoGridAdapter.setEditMode(true);
            this.activity.photoGridAdapter.notifyDataSetChanged();
        }
        // Always returns true, so the long press is consumed and no item click follows it.
        return true;
    }
}
