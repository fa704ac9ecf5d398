package com.zalronix.zhencang.activities;

import android.os.AsyncTask;

import com.zalronix.zhencang.TimelineDatabase;

/**
 * Copies the album's assets into the app's files folder on the first run, then moves on to the
 * album, or shows the failure and leaves.
 */
final class FirstRunTask extends AsyncTask<Void, Void, Integer> {
	final SplashActivity activity;

	FirstRunTask(SplashActivity activity) {
		this.activity = activity;
	}

	@Override
	protected final Integer doInBackground(Void... params) {
		return TimelineDatabase.prepareAssets(activity.getApplicationContext());
	}

	@Override
	protected final void onPostExecute(Integer result) {
		if (result == 0) {
			SplashActivity.clearFirstInstalled(activity.getApplicationContext());
			activity.startDelayedNavigation();
		} else {
			SplashActivity.setStatusMessage(activity);
			activity.showStatusThenFinish(activity.statusMessageRes);
		}
	}
}
