/*
 * Closes the settings screen on click with RESULT_CANCELED, the same steps CancelClickListener
 * takes for the share screen.
 */
package com.zalronix.persontime.activities;

import android.app.Activity;
import android.view.View;

final class SettingCancelClickListener implements View.OnClickListener {
    final SettingActivity activity;

    SettingCancelClickListener(SettingActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.setResult(Activity.RESULT_CANCELED);
        activity.finish();
    }
}
