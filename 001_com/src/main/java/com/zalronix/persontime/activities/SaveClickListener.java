/*
 * On click, starts a new SaveAlbumTask only when AddAlbumActivity.checkFilters accepts the current
 * inputs. A new task is needed each time because an AsyncTask runs only once.
 */
package com.zalronix.persontime.activities;

import android.view.View;

final class SaveClickListener implements View.OnClickListener {
	final AddAlbumActivity activity;

	SaveClickListener(AddAlbumActivity activity) {
		this.activity = activity;
	}
	@Override
	public final void onClick(View v) {
		if (AddAlbumActivity.checkFilters(activity)) {
			new SaveAlbumTask(activity).execute();
		}
	}
}
