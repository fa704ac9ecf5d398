/*
 * Routes taps on the image filter screen's buttons. Two ids close the screen or start saving. The
 * other ids pick a filter number, store it in activity.filterIndex and mark the tapped TextView as
 * selected. Tapping the filter that is already active does nothing.
 */
package com.zalronix.persontime.activities;

import android.view.View;
import android.widget.TextView;

final class FilterClickListener implements View.OnClickListener {
	final ImageFilterActivity activity;

	FilterClickListener(ImageFilterActivity paramImageFilterActivity) {
		this.activity = paramImageFilterActivity;
	}

	public final void onClick(View paramView) {
		// Ids not listed fall into default and are ignored.
		switch (paramView.getId()) {
		default:
			return;
		case 2131296404:
			this.activity.finish();
			return;
		case 2131296405:
			new SaveFilteredImageTask(this.activity)
					.execute(new Void[0]);
			return;
		case 2131296398:
			// Filter 0 shows originBitmap directly, with no background thread.
			if (this.activity.filterIndex != 0) {
				this.activity.filterIndex = 0;
				this.activity.imageView
						.setImageBitmap(this.activity.originBitmap);
				ImageFilterActivity
						.selectFilterView(this.activity, (TextView) paramView);
				return;
			}
			return;
		case 2131296399:
			if (this.activity.filterIndex != 1) {
				// filterIndex must be set before applyFilterInBackground, because FilterThread
				// reads it from the activity when it runs.
				this.activity.filterIndex = 1;
				ImageFilterActivity.applyFilterInBackground(this.activity);
				ImageFilterActivity
						.selectFilterView(this.activity, (TextView) paramView);
				return;
			}
			return;
		case 2131296403:
			if (this.activity.filterIndex != 11) {
				this.activity.filterIndex = 11;
				ImageFilterActivity.applyFilterInBackground(this.activity);
				ImageFilterActivity
						.selectFilterView(this.activity, (TextView) paramView);
				return;
			}
			return;
		case 2131296400:
			if (this.activity.filterIndex != 10) {
				this.activity.filterIndex = 10;
				ImageFilterActivity.applyFilterInBackground(this.activity);
				ImageFilterActivity
						.selectFilterView(this.activity, (TextView) paramView);
				return;
			}
			return;
		case 2131296401:
			if (this.activity.filterIndex != 13) {
				this.activity.filterIndex = 13;
				ImageFilterActivity.applyFilterInBackground(this.activity);
				ImageFilterActivity
						.selectFilterView(this.activity, (TextView) paramView);
				return;
			}
			return;
		// This last case has no body and falls out of the switch into the code below, which
		// handles filter 15; every other case returns before reaching it.
		case 2131296402:
		}
		if (this.activity.filterIndex != 15) {
			this.activity.filterIndex = 15;
			ImageFilterActivity.applyFilterInBackground(this.activity);
			ImageFilterActivity
					.selectFilterView(this.activity, (TextView) paramView);
			return;
		}
	}
}
