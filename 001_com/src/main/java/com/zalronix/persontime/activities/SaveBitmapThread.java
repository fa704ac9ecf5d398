/*
 * Background thread that logs the start of a bitmap save, asks for garbage collection, then sends
 * loadPageMessage to the image export activity's uiHandler, so the follow-up runs where that
 * handler processes messages.
 */
package com.zalronix.persontime.activities;

import android.util.Log;

final class SaveBitmapThread extends Thread
{
    final AlbumExportImageActivity activity;

    SaveBitmapThread(AlbumExportImageActivity activity)
    {
        this.activity = activity;
    }

    public final void run()
    {
        Log.d(AlbumExportImageActivity.TAG, "start save bitmap");
        System.gc();
        // loadPageMessage is sent as the message's what code.
        activity.uiHandler.sendEmptyMessage(activity.loadPageMessage);
    }
}
