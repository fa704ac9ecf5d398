/*
 * Shows the auth_error message as a toast on the reply screen, packaged as a Runnable for posting.
 */
package com.zalronix.persontime.activities;

import android.widget.Toast;

import com.zalronix.persontime.R;

final class ShowToastRunnable implements Runnable {
    final ReplyCommentActivity activity;

    ShowToastRunnable(ReplyCommentActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void run() {
        Toast.makeText(activity, R.string.auth_error, 2000).show();
    }
}
