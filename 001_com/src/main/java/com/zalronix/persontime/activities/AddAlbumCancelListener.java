/*
 * Click handler that ends the AddAlbumActivity it holds and reports RESULT_CANCELED to the
 * activity that started it for a result.
 */
package com.zalronix.persontime.activities;

import android.app.Activity;
import android.view.View;

final class AddAlbumCancelListener implements View.OnClickListener {
	final AddAlbumActivity activity;

	AddAlbumCancelListener(AddAlbumActivity activity) {
		this.activity = activity;
	}
	@Override
	public final void onClick(View v) {
		// The result is set before finishing so the caller receives it.
		activity.setResult(Activity.RESULT_CANCELED);
		activity.finish();
	}
}
