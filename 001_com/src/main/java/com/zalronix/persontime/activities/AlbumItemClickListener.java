/*
 * Handles taps on HomeActivity's album grid. A tap while edit mode is on only leaves edit mode.
 * Otherwise the add cell opens AddAlbumActivity for a result, and a regular album cell opens
 * AlbumActivity with that album's uuid, name and cover path. Padding cells do nothing.
 */
package com.zalronix.persontime.activities;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.zalronix.persontime.PhotoItem;

final class AlbumItemClickListener implements AdapterView.OnItemClickListener {
    final HomeActivity activity;

    AlbumItemClickListener(HomeActivity paramHomeActivity) {
        this.activity = paramHomeActivity;
    }

    public final void onItemClick(AdapterView paramAdapterView, View paramView, int paramInt, long paramLong) {
        // Leaving edit mode needs the activity flag and the adapter's mode reset, then a redraw,
        // or the grid keeps drawing its edit controls.
        if (this.activity.editMode) {
            this.activity.editMode = false;
            this.activity.photoGridAdapter.setEditMode(false);
            this.activity.photoGridAdapter.notifyDataSetChanged();
        } else {
            if (this.activity.photoGridAdapter.isAddItem(paramInt)) {
                Intent localIntent2 = new Intent();
				localIntent2.setClass(this.activity.getApplicationContext(), AddAlbumActivity.class);
				// Request code 1006 identifies this launch when the result reaches HomeActivity's
				// result callback.
				this.activity.startActivityForResult(localIntent2, 1006);
                return;
            }
            if (!this.activity.photoGridAdapter.isPaddingItem(paramInt)) {
                // Only real album cells reach here, so getItem returns a PhotoItem and the cast
                // holds.
                PhotoItem localPhotoItem = (PhotoItem) this.activity.photoGridAdapter.getItem(paramInt);
                Intent localIntent1 = new Intent();
                localIntent1.putExtra("albumUUID", localPhotoItem.uuid);
                localIntent1.putExtra("albumName", localPhotoItem.name);
                localIntent1.putExtra("albumCoverPath", localPhotoItem.coverPath);
				localIntent1.setClass(this.activity.getApplicationContext(), AlbumActivity.class);
				this.activity.startActivity(localIntent1);
            }
        }
    }
}
