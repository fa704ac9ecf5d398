/*
 * On each tap, switches a time view between the current time and the time read from the photo
 * named by the intent's media extra. The activity's firstLoad flag decides which one to show.
 */
package com.zalronix.persontime.activities;

import android.view.View;
import android.widget.TextView;

import com.zalronix.persontime.R;

import java.util.Calendar;

final class TimeToggleListener implements View.OnClickListener {
	final ShowMediaTask owner;
	final TextView timeView;

	TimeToggleListener(ShowMediaTask task, TextView tv) {
		this.owner = task;
		this.timeView = tv;
	}
	@Override
	public final void onClick(View v) {
        timeView.clearAnimation();
        timeView.setTextColor(owner.activity.getResources().getColor(R.color.light_gray1));
        // While firstLoad is true a tap shows the current time, otherwise the photo's time;
        // the flag flips after every tap.
        if (owner.activity.firstLoad) {
			long ts = Calendar.getInstance().getTimeInMillis() / 1000;
        	timeView.setText(MediaUtils.formatTime(ts));
		} else {
			String photoPath = owner.activity.getIntent().getStringExtra("media");

			// readPhotoTime gives 0 when it can't read or parse the photo, and that formats as the
			// epoch in local time.
			long ts = MediaUtils.readPhotoTime(photoPath);
        	timeView.setText(MediaUtils.formatTime(ts));
		}
        owner.activity.firstLoad = !owner.activity.firstLoad;
	}
}
