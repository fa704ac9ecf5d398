package com.zalronix.persontime.activities;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.util.Log;

import com.zalronix.persontime.TimelineStore;

import java.util.Random;
import java.util.UUID;

/**
 * Fills the home header with a background image and, on first run, seeds the moment store before
 * the list loads.
 */
final class HomeBackgroundTask extends AsyncTask {
	final HomeActivity activity;
	// the default album's cover, copied from the home cover once this task has written it
	String albumCover;

	HomeBackgroundTask(HomeActivity param) {
		this.activity = param;
	}

	/**
	 * Runs off the UI thread because it may write to the store and decode a full image.
	 */
	protected final Object doInBackground(Object[] paramArrayOfParams) {
		Bitmap localBitmap;
		// An empty store is treated as first run: two starter moments are written and a background
		// is picked and saved.
		if (TimelineStore.getInstance(this.activity.appContext).countMoments() <= 0) {
			Log.d(HomeActivity.TAG, "moments null");
			String str1 = UUID.randomUUID().toString();
			String str2 = this.activity.getString(2131165221);
			TimelineStore.getInstance(this.activity.appContext).addMoment(str1,
					str2, null, null, null, null, 0L);
			// nextInt(5) yields 0 to 4, so iconIds must hold at least five entries.
			int i = new Random(System.currentTimeMillis()).nextInt(5);
			localBitmap = BitmapFactory.decodeResource(
					this.activity.getResources(), HomeActivity.iconIds[i]);
			String str3 = UUID.randomUUID().toString();
			String str4 = this.activity.getString(2131165222);
			// Must run before getCoverFilePath() is stored below, so the saved moment points at a
			// file that exists.
			HomeActivity.saveCoverBitmap(localBitmap);
			// Seconds, not millis, plus 5. For example, 1000000000000 ms gives 1000000005.
			long l = 5L + System.currentTimeMillis() / 1000L;
			TimelineStore localTimelineStore = TimelineStore
					.getInstance(this.activity.appContext);
			String str5 = HomeActivity.getCoverFilePath();
			localTimelineStore.addMoment(str3, str4, str5, null, null, null, l);
		} else {
			// decodeFile returns null when the file is missing or unreadable; onPostExecute then
			// keeps the current header image.
			localBitmap = BitmapFactory.decodeFile(HomeActivity
					.getCoverFilePath());
		}
		return localBitmap;
	}

	protected final void onPostExecute(Object paramObject) {
		Bitmap localBitmap = (Bitmap) paramObject;
		if (localBitmap != null)
			activity.headerImageView.setImageBitmap(localBitmap);
		if (albumCover != null) {
			activity.copyCover(albumCover);
			activity.refreshAlbums();
		}
		this.activity.loadMoreMoments();

	}

	protected final void onPreExecute() {
		this.activity.addFooter();
	}
}
