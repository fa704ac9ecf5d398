/*
 * Packs an album into an APK file off the UI thread, then reports the outcome in a DialogActivity.
 * onPreExecute turns off back navigation on the activity. doInBackground builds the export path
 * and calls TimelineStore.packAlbum. onPostExecute turns back navigation on again, hides the
 * progress through postDone and picks the dialog text from the integer result. Both outcomes open
 * the dialog with request code requestCode1016.
 */
package com.zalronix.persontime.activities;

import android.content.Intent;
import android.os.AsyncTask;
import android.util.Log;

import com.zalronix.persontime.R;
import com.zalronix.persontime.ResultClickListener;
import com.zalronix.persontime.TimelineStore;
import com.umeng.analytics.MobclickAgent;

public final class ExportApkTask extends AsyncTask
{
    final AlbumExportApkActivity activity;

    public ExportApkTask(AlbumExportApkActivity activity)
    {
        this.activity = activity;
    }

    protected final Object doInBackground(Object aobj[])
    {
        String exportPath = AlbumExportApkActivity.createExportPath(activity);
        // The int from packAlbum is boxed so it can pass through the untyped AsyncTask result.
        // onPostExecute treats 0 as success.
        return Integer.valueOf(TimelineStore.getInstance(activity.getApplicationContext()).packAlbum(activity.albumUuid, exportPath));
    }

    protected final void onPostExecute(Object obj)
    {
        Integer integer = (Integer)obj;
        AlbumExportApkActivity.postDone(activity);
        Log.d("Export APK", (new StringBuilder("result: ")).append(integer).toString());
        activity.backEnabled = true;
        Intent intent = new Intent();
        intent.setClass(activity, DialogActivity.class);
        // Only 0 counts as success: it records the analytics event and appends the exported
        // fileName to the message. Any other value shows the failure text under the same title and
        // button.
        if(integer.intValue() == 0)
        {
            MobclickAgent.onEvent(activity, "event_album_export_apk");
            intent.putExtra("title", activity.getString(R.string.title_dialog_exportok));
            intent.putExtra("dialog_content", (new StringBuilder()).append(activity.getString(R.string.content_dialog_exportok)).append(activity.fileName).toString());
            intent.putExtra("left_button", activity.getString(R.string.button_dialog_exportok));
            activity.startActivityForResult(intent, ResultClickListener.requestCode1016);
        } else
        {
            intent.putExtra("title", activity.getString(R.string.title_dialog_exportok));
            intent.putExtra("dialog_content", activity.getString(R.string.content_dialog_exportfail));
            intent.putExtra("left_button", activity.getString(R.string.button_dialog_exportok));
            activity.startActivityForResult(intent, ResultClickListener.requestCode1016);
        }
    }

    protected final void onPreExecute()
    {
        activity.backEnabled = false;
    }
}
