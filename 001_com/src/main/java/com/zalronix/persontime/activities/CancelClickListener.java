/*
 * Closes the share screen on click after setting RESULT_CANCELED, so a caller waiting on a result
 * receives that code.
 */
package com.zalronix.persontime.activities;

import android.app.Activity;
import android.view.View;

final class CancelClickListener implements View.OnClickListener {
    final ShareMomentActivity activity;

    CancelClickListener(ShareMomentActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.setResult(Activity.RESULT_CANCELED);
        activity.finish();
    }
}
