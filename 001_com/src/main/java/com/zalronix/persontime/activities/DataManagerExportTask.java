/*
 * Copies the app's zhencang folder on external storage into a new backup folder, in the
 * background. It shows a progress popup while copying and a result dialog afterwards.
 */
package com.zalronix.persontime.activities;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Environment;

import com.zalronix.persontime.DataMigrator;
import com.zalronix.persontime.R;
import com.zalronix.persontime.ResultClickListener;

import java.io.File;

/**
 * 数据导出任务
 */
final class DataManagerExportTask extends AsyncTask<Void, Void, Integer> {
	final DataManagerActivity activity;

	DataManagerExportTask(DataManagerActivity activity) {
		this.activity = activity;
	}

	/**
	 * The byte argument is never read. It delegates to the one-argument constructor.
	 */
	DataManagerExportTask(DataManagerActivity activity, byte unused) {
		this(activity);
	}

	@Override
	protected final void onPreExecute() {
		// Runs on the UI thread before the copy starts and shows the exporting message.
		DataManagerActivity.postShowMessage(activity, activity.getString(R.string.message_progress_data_exporting));
	}

	@Override
	protected final Integer doInBackground(Void... params) {
		// The store is released so that timeline.db is closed while it is copied.
		DataManagerActivity.releaseStore();

		// The source is the zhencang folder at the root of external storage, which the import task
		// also uses as its target.
		String fromDir = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "zhencang";
		String toDir = DataManagerActivity.createBackupPath();
		// A return of 0 from copyDirectory counts as success, and any other value as failure.
		int result = DataMigrator.copyDirectory(fromDir, toDir);

		return result;
	}

	@Override
	protected final void onPostExecute(Integer result) {
		String message = null;

		if (result.intValue() == 0)
			message = activity.getString(R.string.dialog_data_export_successual);
		else
			message = activity.getString(R.string.dialog_data_export_unsuccessful);

		// The progress popup is closed before the result dialog opens.
		DataManagerActivity.postDismissPopup(activity);

		Intent intent = new Intent();
		intent.setClass(activity, DialogActivity.class);

		intent.putExtra("title", activity.getString(R.string.dialog_data_export_title));
		intent.putExtra("dialog_content", message);
		intent.putExtra("left_button", activity.getString(R.string.dialog_common_close));
		// The result dialog only offers Close and opens under request code 1012.
		activity.startActivityForResult(intent, ResultClickListener.requestCode1012);
	}
}
