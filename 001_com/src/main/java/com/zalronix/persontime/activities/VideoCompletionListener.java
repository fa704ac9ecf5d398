/*
 * Closes the video player screen once playback reaches the end.
 */
package com.zalronix.persontime.activities;

import android.media.MediaPlayer;

final class VideoCompletionListener implements MediaPlayer.OnCompletionListener {
	final VideoLoadTask task;

	VideoCompletionListener(VideoLoadTask task) {
		this.task = task;
	}
	@Override
	public final void onCompletion(MediaPlayer player) {
		task.activity.finish();
	}
}
