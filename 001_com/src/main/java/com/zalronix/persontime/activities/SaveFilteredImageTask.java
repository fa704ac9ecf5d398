/*
 * Saves the filtered image off the UI thread, then opens the share screen. The progress popup
 * shows for the whole run.
 */
package com.zalronix.persontime.activities;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.util.Log;

final class SaveFilteredImageTask extends AsyncTask {

	final ImageFilterActivity activity;

	SaveFilteredImageTask(ImageFilterActivity paramImageFilterActivity) {
		this.activity = paramImageFilterActivity;
	}

	protected final Object doInBackground(Object[] paramArrayOfParams) {
		// Loading and saving both run in the background, away from the UI thread.
		Bitmap localBitmap = this.activity.loadFilteredBitmap();
		ImageFilterActivity.saveBitmap(this.activity, localBitmap);
		// The status is always 0, and onPostExecute does not read it.
		return Integer.valueOf(0);
	}

	protected final void onPostExecute(Object paramObject) {
		Log.d(ImageFilterActivity.logTag, "onPostExecute");
		// Progress is dismissed before startShareActivity so the indicator is gone whatever that step
		// does next.
		ImageFilterActivity.hideFilterPopupOnUiThread(this.activity);
		ImageFilterActivity.startShareActivity(this.activity);
	}

	protected final void onPreExecute() {
		// The popup is shown before the background work starts.
		this.activity.showFilterPopupOnUiThread();
		Log.d(ImageFilterActivity.logTag, "onPreExecute");
	}
}
