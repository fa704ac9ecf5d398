/*
 * Stores the date picked on the DateSlider as the album's start date. The start button then shows
 * it in year-month-day form through the %tF format.
 */
package com.zalronix.persontime.activities;

import com.zalronix.persontime.views.DateSlider;

import java.util.Calendar;

final class FirstDateSetListener implements DateSlider.DateSetListener {
	final AddAlbumActivity activity;

	FirstDateSetListener(AddAlbumActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onDateSet(Calendar calendar) {
		activity.startDate = calendar.getTime();
		activity.startDateButton.setText(String.format("%tF", calendar));
	}
}
