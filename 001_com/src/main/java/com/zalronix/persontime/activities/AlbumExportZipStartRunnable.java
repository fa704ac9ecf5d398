/*
 * Shows the exporting message, then starts the ZIP export in the background.
 */
package com.zalronix.persontime.activities;

import com.zalronix.persontime.R;

/**
 * 显示提示并启动导出ZIP操作
 */
final class AlbumExportZipStartRunnable implements Runnable {
	final AlbumExportZipActivity activity;

	AlbumExportZipStartRunnable(AlbumExportZipActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		AlbumExportZipActivity.postMessage(activity, activity.getString(R.string.message_progress_exporting));
		// Drops any pending posts of startTask so the export is not started a second time.
		activity.handler.removeCallbacks(activity.startTask);

		AlbumExportZipTask task = new AlbumExportZipTask(activity);
		task.execute();
	}
}
