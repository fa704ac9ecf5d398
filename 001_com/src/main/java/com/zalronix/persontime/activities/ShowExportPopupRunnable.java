/*
 * Runnable that shows the export progress popup centered over the activity's decor view. The first
 * time, it inflates popup_export and wraps it in a content-sized PopupWindow.
 */
package com.zalronix.persontime.activities;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zalronix.persontime.R;

final class ShowExportPopupRunnable implements Runnable
{
    final AlbumExportApkActivity activity;
    final String message;

    ShowExportPopupRunnable(AlbumExportApkActivity activity, String message)
    {
        this.activity = activity;
        this.message = message;
    }

    public final void run()
    {
        // The popup is created once and reused
        if (activity.popupWindow == null)
        {
            // The message is set only while the popup is being built, so a reused popup keeps its
            // first text until DismissExportPopupRunnable clears the field.
            View view = activity.getLayoutInflater().inflate(R.layout.popup_export, null);
            ((TextView) view.findViewById(R.id.text_popup)).setText(message);
            activity.popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        activity.popupWindow.showAtLocation(activity.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
    }
}
