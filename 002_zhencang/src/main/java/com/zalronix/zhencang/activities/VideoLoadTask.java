package com.zalronix.zhencang.activities;

import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.widget.MediaController;
import android.widget.VideoView;

import com.zalronix.zhencang.R;

/**
 * Plays the activity's data URI; the player screen closes when playback ends or fails.
 */
final class VideoLoadTask extends AsyncTask<Void, Void, Void> implements
		MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener {
	final VideoPlayActivity activity;

	VideoLoadTask(VideoPlayActivity activity) {
		this.activity = activity;
	}

	@Override
	protected final Void doInBackground(Void... params) {
		return null;
	}

	@Override
	protected final void onPostExecute(Void result) {
		VideoView videoView = (VideoView) activity.findViewById(R.id.video_view);
		videoView.setVideoURI(activity.getIntent().getData());
		videoView.setMediaController(new MediaController(activity));
		videoView.setOnCompletionListener(this);
		videoView.setOnErrorListener(this);
		videoView.start();
	}

	@Override
	public final void onCompletion(MediaPlayer player) {
		activity.finish();
	}

	@Override
	public final boolean onError(MediaPlayer player, int what, int extra) {
		activity.finish();
		return true;
	}
}
