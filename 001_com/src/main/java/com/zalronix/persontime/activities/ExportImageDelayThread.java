/*
 * Background thread that waits half a second, posts the exporting message on the image export
 * activity, then hands the activity's worker Runnable to the UI thread. An interrupt during the
 * wait only prints the stack trace, so the message and worker still run, just sooner.
 */
package com.zalronix.persontime.activities;

import com.zalronix.persontime.R;

final class ExportImageDelayThread extends Thread
{
    final AlbumExportImageActivity activity;

    ExportImageDelayThread(AlbumExportImageActivity activity)
    {
        this.activity = activity;
    }

    public final void run()
    {
        try
        {
            Thread.sleep(500L);
        }
        catch (InterruptedException interruptedexception)
        {
            interruptedexception.printStackTrace();
        }
        AlbumExportImageActivity.postMessage(activity, activity.getString(R.string.exporting));
        activity.runOnUiThread(activity.worker);
    }
}
