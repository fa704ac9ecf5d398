/*
 * Restores a chosen backup into the app's zhencang folder on external storage, in the background.
 * It shows a progress popup while working and a result dialog afterwards.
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
 * 数据导入任务
 */
final class DataManagerImportTask extends AsyncTask<Void, Void, Integer> {
	final DataManagerActivity activity;

	DataManagerImportTask(DataManagerActivity activity) {
		this.activity = activity;
	}

	/**
	 * The byte argument is never read. It delegates to the one-argument constructor.
	 */
	DataManagerImportTask(DataManagerActivity activity, byte unused) {
		this(activity);
	}

	@Override
	protected final void onPreExecute() {
		DataManagerActivity.postShowMessage(activity, activity.getString(R.string.message_progress_import));
	}

	@Override
	protected final Integer doInBackground(Void... params) {
		String toDir = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "zhencang";
		// The source is the backup root plus activity.selectedBackupPath, which must name the
		// chosen backup before execute is called.
		String fromDir = DataManagerActivity.backupDir + File.separator + activity.selectedBackupPath;

		// DataMigrator.migrate returns 0 on success, which picks the success message below.
		int result = DataMigrator.migrate(activity.getApplicationContext(), fromDir, toDir);
		return result;
	}

	@Override
	protected final void onPostExecute(Integer result) {
		String message = null;

		if (result.intValue() == 0)
			message = activity.getString(R.string.dialog_data_recovery_export_successual);
		else
			message = activity.getString(R.string.dialog_data_recovery_export_unsuccessful);

		DataManagerActivity.postDismissPopup(activity);
		Intent intent = new Intent();
		intent.setClass(activity, DialogActivity.class);
		intent.putExtra("title", activity.getString(R.string.dialog_data_recovery_title));
		intent.putExtra("dialog_content", message);
		intent.putExtra("left_button", activity.getString(R.string.dialog_common_close));
		// The result dialog only offers Close and opens under request code 1013.
		activity.startActivityForResult(intent, ResultClickListener.requestCode1013);
	}
}
