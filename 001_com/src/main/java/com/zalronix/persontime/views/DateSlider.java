/*
 * Thin wrapper over the platform DatePickerDialog, which opens on the year, month and day of an
 * initial Calendar. On confirm, a DateSetListener receives a Calendar rather than three separate
 * ints. The min and max setters pass bounds straight to the picker as epoch milliseconds.
 */
package com.zalronix.persontime.views;

import android.app.DatePickerDialog;
import android.content.Context;
import android.widget.DatePicker;

import java.util.Calendar;

/**
 * A date picker dialog that hands the chosen day to a DateSetListener, with optional bounds.
 */
public class DateSlider {
	public interface DateSetListener {
		void onDateSet(Calendar calendar);
	}

	public static class BaseDateSlider extends DatePickerDialog {
		/**
		 * The calendar handed to the listener is a copy of initial with the chosen day.
		 */
		public BaseDateSlider(Context context, final DateSetListener listener, final Calendar initial) {
			super(context, new OnDateSetListener() {
				public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
					Calendar calendar = (Calendar) initial.clone();
					// Only year, month and day are replaced, so hour, minute, second and time zone
					// stay as they were in initial. The month is zero-based, as the picker reports
					// it.
					calendar.set(year, month, dayOfMonth);
					listener.onDateSet(calendar);
				}
			}, initial.get(Calendar.YEAR), initial.get(Calendar.MONTH), initial.get(Calendar.DAY_OF_MONTH));
		}

		public void setMinTime(Calendar calendar) {
			getDatePicker().setMinDate(calendar.getTimeInMillis());
		}

		public void setMaxTime(Calendar calendar) {
			getDatePicker().setMaxDate(calendar.getTimeInMillis());
		}
	}

	public static class DateSliderDialog extends BaseDateSlider {
		public DateSliderDialog(Context context, DateSetListener listener, Calendar initial) {
			super(context, listener, initial);
		}
	}
}
