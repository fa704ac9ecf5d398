/*
 * Opens the activity's managed dialog with id 1 on click; ShowFirstDialogListener opens id 0.
 */
package com.zalronix.persontime.activities;

import android.view.View;

final class ShowSecondDialogListener implements View.OnClickListener {
	final AddAlbumActivity activity;

	ShowSecondDialogListener(AddAlbumActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View v) {
		activity.showDialog(1);
	}
}
