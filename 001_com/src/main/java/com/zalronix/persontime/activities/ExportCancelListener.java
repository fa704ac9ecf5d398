/*
 * Handles the export page's cancel button by returning RESULT_CANCELED to the caller and closing
 * AlbumExportActivity.
 */
package com.zalronix.persontime.activities;

import android.app.Activity;
import android.view.View;

/**
* <p>Title: ExportCancelListener</p>
* <p>Description: 再导出页面，点了取消，结束页面）</p>
*/
final class ExportCancelListener implements View.OnClickListener {
	
	final AlbumExportActivity exportActivity;
	
	ExportCancelListener(AlbumExportActivity aea){
		exportActivity = aea;
	};
	
	@Override
	public final void onClick(View v) {
		// The result is set before finish so the calling activity receives it.
		exportActivity.setResult(Activity.RESULT_CANCELED);
		exportActivity.finish();
	}

}
