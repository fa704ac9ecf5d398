/*
 * Passes touches on the album detail view to the activity's gesture detector. It first stores that
 * view as activity.detailView, so a swipe animates the view that was touched. Touches on any other
 * view are consumed and go no further.
 */
package com.zalronix.persontime.activities;

import android.view.MotionEvent;
import android.view.View;

import com.zalronix.persontime.R;

final class AlbumTouchListener implements View.OnTouchListener {
	final AlbumActivity activity;

	AlbumTouchListener(AlbumActivity activity) {
		this.activity = activity;
	}

	@Override
	public final boolean onTouch(View view, MotionEvent event) {
		switch (view.getId()) {
		case R.id.album_detail_view:
			activity.detailView = view;
			return activity.gestureDetector.onTouchEvent(event);
		default:
			return true;
		}
	}
}
