/*
 * Runnable that hides the popupWindow of the ReplyCommentActivity it holds.
 * ShowSendingPopupRunnable fills and shows that same field.
 */
package com.zalronix.persontime.activities;

/**
 * Hides the reply progress popup. It does nothing if the popup was never built or is already
 * hidden.
 */
final class DismissSendingPopupRunnable implements Runnable {
    final ReplyCommentActivity activity;

    DismissSendingPopupRunnable(ReplyCommentActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void run() {
        if (activity.popupWindow != null && activity.popupWindow.isShowing()) {
            activity.popupWindow.dismiss();
        }
    }
}
