/*
 * Fetches the next page of album moments. onPreExecute adds the loading footer, and doInBackground
 * queries TimelineStore for the activity's album after lastLoadTime. onPostExecute removes the
 * footer, appends the page to the activity's moments list and advances lastLoadTime.
 */
package com.zalronix.persontime.activities;

import android.os.AsyncTask;
import android.util.Log;
import android.view.View;

import com.zalronix.persontime.R;
import com.zalronix.persontime.TimeRecord;

import java.util.List;

/**
* <p>Title: AlbumPageLoadTask</p>
* <p>Description: 分页加载相册中的记录</p>
*/
final class AlbumPageLoadTask extends AsyncTask<String, Void, Object> {
	final AlbumActivity albumActivity;
	
	AlbumPageLoadTask(AlbumActivity albumactivity){
		albumActivity = albumactivity;
	};
	
	@Override
    protected final Object doInBackground(String... params) {
		Log.d(AlbumActivity.TAG, "albumUUID: " + albumActivity.albumUuid);
        return com.zalronix.persontime.TimelineStore.getInstance(albumActivity.getApplicationContext())
        		.getAlbumMomentsAfter(albumActivity.albumUuid, albumActivity.lastLoadTime);
    }
	
	@Override
    protected final void onPostExecute(Object obj) {
        @SuppressWarnings("unchecked")
		List<TimeRecord> list = (List<TimeRecord>) obj;
        
        //恢复FootView为仅显示progressBar的状态
        AlbumActivity.removeFooter(albumActivity);
        albumActivity.progressView.setVisibility(View.VISIBLE);
        // A null result means the load failed; the toast appears only while lastLoadTime is still
        // 0, that is, on the first page.
        if (list == null) {
            if (albumActivity.lastLoadTime == 0) {
                // Show toast when first page load failed.
            	MediaUtils.showToast(albumActivity.getApplicationContext(), R.string.load_album_error_toast);
            }
        } 
        else {
        	int listsize = list.size();
            albumActivity.moments.addAll(list);
            albumActivity.adapter.notifyDataSetChanged();
            albumActivity.hasMore = true;
            // The last record's timestamp becomes the cursor for the next call, so the following
            // query starts after this page.
            albumActivity.lastLoadTime = list.get(listsize - 1).timestamp;
        }
    }
    
    @Override
    protected final void onPreExecute() {
    	// 注意我们也重写了onPreExecute()方法，在任务之前执行时就将加载更多界面的FooterView显示出来。
    	AlbumActivity.addFooter(albumActivity);
    }
}
