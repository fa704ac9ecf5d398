/*
 * Runnable that starts an album APK export. It shows the exporting message, removes the activity's
 * pending startTask callback from its handler, then runs a new ExportApkTask.
 */
package com.zalronix.persontime.activities;

import com.zalronix.persontime.R;

final class AlbumExportStarter implements Runnable
{
    final AlbumExportApkActivity activity;

    AlbumExportStarter(AlbumExportApkActivity activity)
    {
        this.activity = activity;
    }

    public final void run()
    {
        AlbumExportApkActivity.postMessage(activity, activity.getString(R.string.exporting));
        activity.handler.removeCallbacks(activity.startTask);
        (new ExportApkTask(activity)).execute();
    }
}
