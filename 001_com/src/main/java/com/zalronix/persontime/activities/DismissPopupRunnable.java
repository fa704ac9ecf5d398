package com.zalronix.persontime.activities;

final class DismissPopupRunnable implements Runnable {
    final FeedbackActivity activity;

    DismissPopupRunnable(FeedbackActivity paramFeedbackActivity) {
        this.activity = paramFeedbackActivity;
    }

    public final void run() {
        // The popup is created lazily by ShowPopupRunnable, so it may still be null here.
        if ((this.activity.popupWindow != null) && (this.activity.popupWindow.isShowing()))
            this.activity.popupWindow.dismiss();
    }
}
