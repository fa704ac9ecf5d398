/*
 * Opens a confirmation dialog before a moment is deleted, passing the title, message and button
 * labels as extras. It records which moment was clicked in HomeActivity.selectedUuid so the answer
 * can be applied to that moment.
 */
package com.zalronix.persontime.activities;

import android.content.Intent;
import android.view.View;

import com.zalronix.persontime.R;
import com.zalronix.persontime.ResultClickListener;

final class ConfirmDialogClickListener implements View.OnClickListener {
    final HomeActivity activity;

    ConfirmDialogClickListener(HomeActivity paramHomeActivity) {
        this.activity = paramHomeActivity;
    }

    public final void onClick(View paramView) {
        // The clicked view's tag must hold the moment's uuid as a String; any other tag type fails
        // the cast at the end of this method.
        Intent localIntent = new Intent();
        localIntent.setClass(this.activity, DialogActivity.class);
        localIntent.putExtra("title", this.activity.getString(R.string.dialog_title_info));
        localIntent.putExtra("dialog_content", this.activity.getString(R.string.dialog_content_delete_moment));
        localIntent.putExtra("left_button", this.activity.getString(R.string.dialog_cancel));
        localIntent.putExtra("right_button", this.activity.getString(R.string.dialog_accept));
        this.activity.startActivityForResult(localIntent, ResultClickListener.requestCode1014);
        // Set after starting the dialog. The requestCode1014 result is delivered later, so
        // selectedUuid is still set before it is read.
        this.activity.selectedUuid = ((String) paramView.getTag());
    }
}
