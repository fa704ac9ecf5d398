/*
 * A long press clears the album's start date. startDate becomes null and the start button shows
 * its default first-date label again.
 */
package com.zalronix.persontime.activities;

import android.view.View;

import com.zalronix.persontime.R;

final class ClearFirstDateListener implements View.OnLongClickListener {
	final AddAlbumActivity activity;

	ClearFirstDateListener(AddAlbumActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final boolean onLongClick(View v) {
		activity.startDateButton.setText(R.string.date_button_first);
		activity.startDate = null;
		return true;
	}
}
