/*
 * Runnable that hides FeedbackActivity's popupWindow. The popup object itself is kept, so a later
 * FeedbackShowPopupRunnable shows that same instance again.
 */
package com.zalronix.persontime.activities;

final class FeedbackDismissPopupRunnable implements Runnable {
    final FeedbackActivity activity;

    FeedbackDismissPopupRunnable(FeedbackActivity paramFeedbackActivity) {
        this.activity = paramFeedbackActivity;
    }

    public final void run() {
        // The popup is created lazily by FeedbackShowPopupRunnable, so it may still be null here.
        if ((this.activity.popupWindow != null) && (this.activity.popupWindow.isShowing()))
            this.activity.popupWindow.dismiss();
    }
}
