/*
 * Click listener that closes the FeedbackActivity it was built with, whichever view it is attached
 * to.
 */
package com.zalronix.persontime.activities;

import android.view.View;

final class FinishOnClickListener implements View.OnClickListener {
    final FeedbackActivity activity;

    FinishOnClickListener(FeedbackActivity paramFeedbackActivity) {
        this.activity = paramFeedbackActivity;
    }

    public final void onClick(View paramView) {
        this.activity.finish();
    }
}
