/*
 * Starts publishing on click. The send button is disabled first, so a second tap cannot start
 * another PublishMomentTask while this one runs.
 */
package com.zalronix.persontime.activities;

import android.view.View;

final class PublishClickListener implements View.OnClickListener {
    final ShareMomentActivity activity;

    PublishClickListener(ShareMomentActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.sendButton.setEnabled(false);
        new PublishMomentTask(activity).execute(new Void[0]);
    }
}
