/*
 * Clicking the attached view leaves the album grid's edit mode: it clears the HomeActivity flag
 * and the adapter's mode and redraws the grid. When edit mode is already off, it does nothing.
 */
package com.zalronix.persontime.activities;

import android.view.View;

final class ExitEditClickListener implements View.OnClickListener {
    final HomeActivity activity;

    ExitEditClickListener(HomeActivity paramHomeActivity) {
        this.activity = paramHomeActivity;
    }

    public final void onClick(View paramView) {
        if (this.activity.editMode) {
            this.activity.editMode = false;
            this.activity.photoGridAdapter.setEditMode(false);
            this.activity.photoGridAdapter.notifyDataSetChanged();
        }
    }
}
