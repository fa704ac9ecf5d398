/*
 * Loads one album grid cell. doInBackground takes the name, info and cover views, reads the album
 * id from the name view's tag, and makes sure the activity's selectedIndexes map holds an entry
 * for that id. onPostExecute then runs on the UI thread, shows all three views and fills them from
 * AlbumActivity's caption, comment time and avatar lookups.
 */
package com.zalronix.persontime.activities;

import android.os.AsyncTask;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
* <p>Title: AlbumItemLoadTask</p>
* <p>Description: 加载一个Album的封面及文字相关信息的AsyncTask</p>
*/
public final class AlbumItemLoadTask extends AsyncTask<View, Void, Boolean> {
	private TextView nameView;
	/**
	 * 显示相册信息的TextView
	 */
	private TextView infoView;
	/**
	 * 显示封面图片的ImageView
	 */
	private ImageView coverView;
	/**
	 * 相册的ID
	 */
	private int itemId;
	
	final AlbumActivity albumActivity;
	
	public AlbumItemLoadTask(AlbumActivity albumactivity){
		albumActivity = albumactivity;
	}
	
	@Override
	protected final Boolean doInBackground(View... vw) {		
		nameView = (TextView)vw[0];
		infoView = (TextView)vw[1];
		coverView = (ImageView)vw[2];
		// The name view's tag must hold an Integer album id, and the views must arrive in name,
		// info, cover order.
		itemId = (Integer) nameView.getTag();
		
		// 确保将对应Album的转盘的位置置为0
		if(!albumActivity.selectedIndexes.containsKey(itemId))
			albumActivity.selectedIndexes.put(itemId, 0);
		return true;
	}
	
	@Override
    protected final void onCancelled() {
		super.onCancelled();
	}
	
	@Override
	protected final void onPostExecute(Boolean result) {
		// 显示Item中的可功能：封面、文字
		if(result.booleanValue()){
			nameView.setVisibility(View.VISIBLE);
			nameView.setText(AlbumActivity.getCaption(albumActivity, itemId));
			infoView.setVisibility(View.VISIBLE);
			infoView.setText(albumActivity.getCommentTime(itemId));
			coverView.setVisibility(View.VISIBLE);
			coverView.setImageBitmap(albumActivity.loadAvatar(itemId));
		}
	}
	
	@Override
	protected final void onPreExecute() {
	}

}
