/*
 * Shows a progress popup with a message, centered over the share screen's window. The popup is
 * built once and kept in the activity's popupWindow field, which DismissShareRunnable later checks
 * and hides.
 */
package com.zalronix.persontime.activities;

import android.view.Gravity;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalronix.persontime.R;

final class ShowPopupTextRunnable implements Runnable {
    final ShareMomentActivity activity;
    final String text;

    ShowPopupTextRunnable(ShareMomentActivity activity, String text) {
        super();
        this.activity = activity;
        this.text = text;
    }

    @Override
    public final void run() {
        // The text is set only when the popup is created, so a later run with different text shows
        // the first message again.
        if (activity.popupWindow == null) {
            final View popupView = activity.getLayoutInflater().inflate(R.layout.popup_progress_content,
                    null);
            final TextView message = (TextView) popupView
                    .findViewById(R.id.dialog_message);
            message.setText(text);
            activity.popupWindow = new PopupWindow(popupView,
                    RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
        }
        activity.popupWindow.showAtLocation(activity.getWindow().getDecorView(),
                Gravity.CENTER, 0, 0);
    }
}
