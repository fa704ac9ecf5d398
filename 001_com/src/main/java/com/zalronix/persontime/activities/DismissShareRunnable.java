/*
 * Hides the share screen's progress popup. The two checks let it run when no popup was ever
 * created or the popup is already hidden.
 */
package com.zalronix.persontime.activities;

final class DismissShareRunnable implements Runnable {
    final ShareMomentActivity activity;

    DismissShareRunnable(ShareMomentActivity activity) {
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
