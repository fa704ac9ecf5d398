/*
 * Runnable that shows ReplyCommentActivity's progress popup, inflated from popup_progress_content,
 * centred in the activity's window. It writes the activity's popupWindow field, which
 * DismissSendingPopupRunnable reads to hide the popup. Both touch views, so they belong on the
 * main thread.
 */
package com.zalronix.persontime.activities;

import android.view.Gravity;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.zalronix.persontime.R;

/**
 * Shows the shared progress popup centred over the reply screen's window.
 */
final class ShowSendingPopupRunnable implements Runnable {
    final ReplyCommentActivity activity;

    ShowSendingPopupRunnable(ReplyCommentActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void run() {
        // The popup is built once and then reused, so later calls only show it again.
        if (activity.popupWindow == null) {
            final View popupView = activity.getLayoutInflater().inflate(R.layout.popup_progress_content,
                    null);
            activity.popupWindow = new PopupWindow(popupView,
                    RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
        }
        // The decor view only supplies the window to attach to. Gravity.CENTER with zero offsets
        // places the popup in the middle of that window.
        activity.popupWindow.showAtLocation(activity.getWindow().getDecorView(),
                Gravity.CENTER, 0, 0);
    }
}
