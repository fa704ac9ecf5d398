/*
 * Runnable that puts FeedbackActivity's popup, built from activity_feedback_popup, in the middle
 * of the activity's window. FeedbackDismissPopupRunnable hides it through the same popupWindow
 * field.
 */
package com.zalronix.persontime.activities;

import android.widget.PopupWindow;

import com.zalronix.persontime.R;

final class FeedbackShowPopupRunnable implements Runnable {
    final FeedbackActivity activity;

    FeedbackShowPopupRunnable(FeedbackActivity paramFeedbackActivity) {
        this.activity = paramFeedbackActivity;
    }

    public final void run() {
        // Inflated once and then reused; -2 is WRAP_CONTENT for both width and height.
        if (this.activity.popupWindow == null)
            this.activity.popupWindow = new PopupWindow(
					this.activity.getLayoutInflater().inflate(R.layout.activity_feedback_popup, null), -2, -2);
        // 17 is Gravity.CENTER, so the popup is centered over the whole window.
        this.activity.popupWindow.showAtLocation(this.activity.getWindow().getDecorView(), 17, 0, 0);
    }
}
