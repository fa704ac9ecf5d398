/*
 * Shows the upload-failed toast with the application context, so it does not depend on the share
 * screen staying open.
 */
package com.zalronix.persontime.activities;

import com.zalronix.persontime.R;

/**
 * 显示上传失败提示
 */
final class ShowAlbumShareToastRunnable implements Runnable {
	final AlbumShareActivity activity;

	ShowAlbumShareToastRunnable(AlbumShareActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		MediaUtils.showToast(activity.getApplicationContext(), R.string.message_toast_upload_unsuccessful);
	}
}
