/*
 * Sends touches on a row's comment area to the activity's gesture detector, after recording that
 * view as currentView for the gesture code to animate. Touches on other views return true without
 * reaching the detector.
 */
package com.zalronix.zhencang.activities;

import android.view.MotionEvent;
import android.view.View;

import com.zalronix.zhencang.R;

final class AlbumTouchListener implements View.OnTouchListener {
	final AlbumActivity activity;

	AlbumTouchListener(AlbumActivity activity) {
		this.activity = activity;
	}

	@Override
	public final boolean onTouch(View view, MotionEvent motionEvent) {
		boolean res = true;

		switch (view.getId()) {
		case R.id.content_view:
			activity.currentView = view;
			res = activity.gestureDetector.onTouchEvent(motionEvent);
			break;
		default:
			break;
		}

		return res;
	}
}
