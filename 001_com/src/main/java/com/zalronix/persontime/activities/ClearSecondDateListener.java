/*
 * A long press clears the album's end date. endDate becomes null and the end button shows its
 * default second-date label again.
 */
package com.zalronix.persontime.activities;

import android.view.View;

import com.zalronix.persontime.R;

final class ClearSecondDateListener implements View.OnLongClickListener {
	final AddAlbumActivity activity;

	ClearSecondDateListener(AddAlbumActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final boolean onLongClick(View v) {
		activity.endDateButton.setText(R.string.date_button_second);
		activity.endDate = null;
		return true;
	}

}
