/*
 * Opens the image, APK or zip export activity that matches the clicked view's id, passing the
 * album's UUID and name from AlbumExportActivity as extras.
 */
package com.zalronix.persontime.activities;

import android.content.Intent;
import android.view.View;

import com.zalronix.persontime.R;

/**
* <p>Title: ExportTypeClickListener</p>
* <p>Description: 根据所选的导出类型打开对应的导出页面</p>
*/
final class ExportTypeClickListener implements View.OnClickListener {
	final AlbumExportActivity exportActivity;
	
	ExportTypeClickListener(AlbumExportActivity aea){
		exportActivity = aea;
	};
	
	@Override
    public final void onClick(View view) {
		Intent intent=new Intent();
		int id=view.getId();
		// The clicked view's id alone picks the target class; the extras below are added the same
		// way for every choice.
		if(id==R.id.imagesType) {
			intent.setClass(exportActivity, AlbumExportImageActivity.class);
		}else if(id==R.id.APKType){
			intent.setClass(exportActivity, AlbumExportApkActivity.class);
		}else if(id==R.id.zipType){
			intent.setClass(exportActivity, AlbumExportZipActivity.class);
		}
		//将本相册的ID传递给下一个页面
		intent.putExtra("albumUUID", exportActivity.albumUuid);
		intent.putExtra("albumName", exportActivity.albumName);
		exportActivity.startActivity(intent);
    }
}
