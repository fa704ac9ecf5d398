/*
 * Sets up playback once the task completes: doInBackground does no work, so onPostExecute follows
 * almost at once on the UI thread. It plays the intent's data URI in video_view with a media
 * controller. Reaching the end or hitting an error finishes the activity.
 */
package com.zalronix.persontime.activities;

import android.os.AsyncTask;
import android.widget.MediaController;
import android.widget.VideoView;

import com.zalronix.persontime.R;

final class VideoLoadTask extends AsyncTask<Object, Object, Object> {
	final VideoPlayActivity activity;

	VideoLoadTask(VideoPlayActivity activity) {
		this.activity = activity;
	}

	@Override
	protected final Object doInBackground(Object[] params) {
		return null;
	}
	
	@Override
	protected final void onPostExecute(Object result) {
		VideoView videoView = (VideoView) activity.findViewById(R.id.video_view);
		videoView.setVideoURI(activity.getIntent().getData());
		videoView.setMediaController(new MediaController(activity));
		videoView.start();
		// Both listeners take this task only to reach its activity.
		videoView.setOnCompletionListener(new VideoCompletionListener(this));
		videoView.setOnErrorListener(new VideoErrorListener(this));
	}
}
