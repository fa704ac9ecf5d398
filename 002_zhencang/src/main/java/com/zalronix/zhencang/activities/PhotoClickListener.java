package com.zalronix.zhencang.activities;

import android.view.View;

import com.zalronix.zhencang.R;

/**
 * A tap closes the photo the same way back does.
 */
final class PhotoClickListener implements View.OnClickListener {
	final PhotoViewActivity activity;

	PhotoClickListener(PhotoViewActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		activity.finish();
		activity.overridePendingTransition(R.anim.zoom_back_enter,
				R.anim.zoom_back_exit);
	}
}
