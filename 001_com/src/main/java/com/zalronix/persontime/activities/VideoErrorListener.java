/*
 * Closes the video player on a playback error. Returning true marks the error as handled, so the
 * completion listener is not also called.
 */
package com.zalronix.persontime.activities;

import android.media.MediaPlayer;

final class VideoErrorListener implements MediaPlayer.OnErrorListener {
	final VideoLoadTask task;

	VideoErrorListener(VideoLoadTask task) {
		this.task = task;
	}
	@Override
	public final boolean onError(MediaPlayer player, int what, int extra) {
		task.activity.finish();
		return true;
	}
}
