/*
 * Saves a new album off the UI thread. Before the work, the saving popup is shown and the save
 * button disabled. In the background, TimelineStore.addAlbum runs with the activity's name,
 * selected people and locations, and start and end times, and an analytics event is sent.
 * Afterwards the popup is dismissed and the activity finished.
 */
package com.zalronix.persontime.activities;

import android.os.AsyncTask;
import android.widget.Button;

import com.zalronix.persontime.R;
import com.zalronix.persontime.TimelineStore;
import com.umeng.analytics.MobclickAgent;

final class SaveAlbumTask extends AsyncTask<Void, Void, Void> {
	final AddAlbumActivity activity;

	SaveAlbumTask(AddAlbumActivity activity) {
		this.activity = activity;
	}

	@Override
	protected final void onPreExecute() {
		AddAlbumActivity.showMessage(activity, activity.getString(R.string.text_popup_saving_new));
		Button button = (Button) activity.findViewById(R.id.right_btn);
		// Disabled so a second tap can't start another save while this one runs; finishing the
		// activity afterwards means it is never re-enabled.
		button.setEnabled(false);
	}

	@Override
	protected final Void doInBackground(Void[] params) {
		TimelineStore.getInstance(activity.getApplicationContext())
				.addAlbum(null, 
						activity.albumName, 
						activity.selectedPeopleIds, 
						activity.selectedLocationIds,
						activity.startTime,
						activity.endTime);
		MobclickAgent.onEvent(activity, "event_new_album");
		return null;
	}

	@Override
	protected final void onPostExecute(Void result) {
		activity.dismissPopup();
		activity.finish();
	}
}
