/*
 * Exports an album to a ZIP file off the UI thread. It turns the back button off before work
 * starts and on again when it ends. It reports the outcome in a DialogActivity.
 */
package com.zalronix.persontime.activities;

import android.content.Intent;
import android.os.AsyncTask;
import android.util.Log;

import com.zalronix.persontime.R;
import com.zalronix.persontime.ResultClickListener;
import com.zalronix.persontime.TimelineStore;
import com.umeng.analytics.MobclickAgent;

/**
 * 导出ZIP操作任务
 */
public final class AlbumExportZipTask extends AsyncTask<Void, Void, Integer> {
	final AlbumExportZipActivity activity;

	public AlbumExportZipTask(AlbumExportZipActivity activity) {
		this.activity = activity;
	}

	@Override
	protected final void onPreExecute() {
		// 禁用"返回"按钮
		activity.backEnabled = false;
	}

	@Override
	protected final Integer doInBackground(Void... params) {
		// Builds the output path first, then asks TimelineStore to write the album with this uuid
		// there. A result of 0 counts as success.
		String exportPath = AlbumExportZipActivity.createExportPath(activity);
		return TimelineStore.getInstance(activity.getApplicationContext()).buildAlbumAssets(activity.albumUuid, exportPath);
	}

	@Override
	protected final void onPostExecute(Integer result) {
		// Runs on the UI thread after the background work and hides the progress popup before the
		// dialog opens.
		AlbumExportZipActivity.postDone(activity);
		Log.d("Export ZIP", "result: " + result);

		// 启用"返回"按钮 
		activity.backEnabled = true;

		// The dialog content is filled from activity.fileName on success, so it names the file
		// that was written.
		Intent intent = new Intent();
		intent.setClass(activity, DialogActivity.class);

		// Both outcomes use request code 1017, so the activity handles them alike. Only the
		// content differs, and only success calls MobclickAgent.onEvent.
		if (result.intValue() == 0) {
			MobclickAgent.onEvent(activity, "event_album_export_zip");

			intent.putExtra("title", activity.getString(R.string.dialog_album_detail_title_export));

			intent.putExtra("dialog_content",
					activity.getString(R.string.message_toast_album_zip_successful, activity.fileName));

			intent.putExtra("left_button", activity.getString(R.string.dialog_common_close));

			activity.startActivityForResult(intent, ResultClickListener.requestCode1017);
		}
		else {
			intent.putExtra("title", activity.getString(R.string.dialog_album_detail_title_export));
			intent.putExtra("dialog_content", activity.getString(R.string.message_toast_album_zip_unsuccessful));
			intent.putExtra("left_button", activity.getString(R.string.dialog_common_close));

			activity.startActivityForResult(intent, ResultClickListener.requestCode1017);
		}
	}
}
