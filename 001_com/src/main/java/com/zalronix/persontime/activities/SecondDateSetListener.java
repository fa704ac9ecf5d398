/*
 * Stores the date picked on the DateSlider as the album's end date. The end button then shows it
 * in year-month-day form through the %tF format.
 */
package com.zalronix.persontime.activities;

import com.zalronix.persontime.views.DateSlider;

import java.util.Calendar;

final class SecondDateSetListener implements DateSlider.DateSetListener {
	final AddAlbumActivity activity;

	SecondDateSetListener(AddAlbumActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onDateSet(Calendar calendar) {
		activity.endDate = calendar.getTime();
		activity.endDateButton.setText(String.format("%tF", calendar));
	}
}
