/*
 * Runnable that hides the export popup if it is showing and then clears the field, so the next
 * ShowExportPopupRunnable inflates a new popup.
 */
package com.zalronix.persontime.activities;

final class DismissExportPopupRunnable implements Runnable
{
    final AlbumExportApkActivity activity;

    DismissExportPopupRunnable(AlbumExportApkActivity activity)
    {
        this.activity = activity;
    }

    public final void run()
    {
        if (activity.popupWindow != null && activity.popupWindow.isShowing())
        {
            activity.popupWindow.dismiss();
            activity.popupWindow = null;
        }
    }
}
