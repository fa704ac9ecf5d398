/*
 * Receives the result of an update check. Only when the status is 0 and the result's a flag is set
 * does it keep the result in HomeActivity.updateInfo and open an accept or reject dialog. The
 * answer returns under requestCode1018.
 */
package com.zalronix.persontime.activities;

import android.content.Intent;

import com.zalronix.persontime.R;
import com.zalronix.persontime.ResultClickListener;

final class UpdateCheckListener implements com.umeng.b.f {
    final HomeActivity activity;

    UpdateCheckListener(HomeActivity paramHomeActivity) {
        this.activity = paramHomeActivity;
    }

    public final void a(int paramInt, com.umeng.b.g paramUpdateInfo) {
        if ((paramInt == 0) && (paramUpdateInfo.a)) {
            this.activity.updateInfo = paramUpdateInfo;
            Intent localIntent = new Intent();
            localIntent.setClass(this.activity, DialogActivity.class);
            localIntent.putExtra("title", this.activity.getString(R.string.dialog_title_default));
            // Fields c and b fill the update message's format arguments in that order.
            localIntent.putExtra("dialog_content", this.activity.getString(R.string.dialog_content_update,
					new Object[] { paramUpdateInfo.c, paramUpdateInfo.b }));
            localIntent.putExtra("left_button", this.activity.getString(R.string.dialog_reject));
            localIntent.putExtra("right_button", this.activity.getString(R.string.dialog_accept));
            this.activity.startActivityForResult(localIntent, ResultClickListener.requestCode1018);
        }
    }
}
