/*
 * Opens the activity's managed dialog with id 0 on click; ShowSecondDialogListener opens id 1.
 */
package com.zalronix.persontime.activities;

import android.view.View;

final class ShowFirstDialogListener implements View.OnClickListener {
	final AddAlbumActivity activity;

	ShowFirstDialogListener(AddAlbumActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View v) {
		activity.showDialog(0);
	}
}
