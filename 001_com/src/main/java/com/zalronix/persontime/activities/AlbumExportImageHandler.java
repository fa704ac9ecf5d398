package com.zalronix.persontime.activities;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;

import com.zalronix.persontime.R;
import com.umeng.analytics.MobclickAgent;

/**
 * Drives the export in two passes over cover, items and footer, which is items.size() + 2 pages.
 * The first pass only sums page heights, and the second draws each page into one bitmap. A message
 * with what == pageLoadedMessage means a page is loaded, and loadPageMessage asks for the next one. The two
 * values must differ, because pageLoadedMessage is tested first.
 */
final class AlbumExportImageHandler extends Handler {
	final AlbumExportImageActivity activity;

	AlbumExportImageHandler(AlbumExportImageActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		if (msg.what == activity.pageLoadedMessage) {
			Bitmap bitmap;
			View listContainer = activity.listContainer;

			// The first pass only adds up heights. The second pass captures each page and draws
			// it.
			if (activity.measured) {
				bitmap = AlbumExportImageActivity.captureView(listContainer);
				if (bitmap != null) {
					Log.d(AlbumExportImageActivity.TAG, "save bitmap, count: " + activity.index);
					// Pages stack top to bottom, and totalHeight is this page's y offset. For
					// example, heights 400 and 250 put the third page at y 650.
					activity.canvas.drawBitmap(bitmap, 0, activity.totalHeight, null);
					activity.totalHeight += listContainer.getHeight();
					listContainer.setDrawingCacheEnabled(false);
				}
			}
			else
				activity.totalHeight += listContainer.getHeight();

			if (activity.coverImage != null) {
				activity.coverImage.recycle();
				System.gc();
				activity.coverImage = null;
			}

			// Drops the current page view so the next loaded page takes its place.
			activity.container.removeViewAt(0);

			activity.index++;

			// Past the footer every page is done. For example, 3 items give 5 pages, and the pass
			// ends when index reaches 5.
			if (activity.index == activity.items.size() + 2) {
				if (!activity.measured) {
					System.gc();

					try {
						// Width is fixed at 360 and height is the total from the first pass.
						// RGB_565 takes 2 bytes per pixel, so 360 x 5000 needs about 3.6 MB.
						activity.bitmap = Bitmap.createBitmap(360, activity.totalHeight, Bitmap.Config.RGB_565);
						activity.canvas = new Canvas(activity.bitmap);
					}
					catch (OutOfMemoryError e) {
						if (activity.coverImage != null) {
							activity.coverImage.recycle();
							activity.coverImage = null;
						}

						AlbumExportImageActivity.postDone(activity);
						System.gc();
						AlbumExportImageActivity.showShareDialog(activity, activity.getString(R.string.message_toast_no_memory));
						return;
					}

					// Resets the counters so the second pass starts again from the cover.
					activity.index = 0;
					activity.totalHeight = 0;
					activity.measured = true;
					activity.uiHandler.sendEmptyMessage(activity.loadPageMessage);
				}
				else {
					AlbumExportImageActivity.postDone(activity);
					// The bitmap is saved before recycle(), because a recycled bitmap cannot be
					// drawn or saved.
					AlbumExportImageActivity.saveToGallery(activity, activity.bitmap);
					activity.bitmap.recycle();
					activity.bitmap = null;

					if (activity.coverImage != null) {
						activity.coverImage.recycle();
						activity.coverImage = null;
					}

					System.gc();

					MobclickAgent.onEvent(activity, "event_album_export_image");
					AlbumExportImageActivity.showShareDialog(activity, activity.getString(R.string.message_toast_task_finished));
				}
			}
			else
				activity.uiHandler.sendEmptyMessage(activity.loadPageMessage);
		}
		else if (msg.what == activity.loadPageMessage) {
			boolean result = false;

			// Index 0 is the cover, items.size() + 1 is the footer, and anything between is an
			// item.
			if (activity.index == 0)
				result = activity.loadCover();
			else if (activity.index == activity.items.size() + 1)
				result = AlbumExportImageActivity.addEndView(activity);
			else
				result = AlbumExportImageActivity.addRecordView(activity, activity.index);

			if (result) {
				// INVISIBLE still takes part in layout, so the page height can be read when the
				// pageLoadedMessage message arrives.
				activity.listContainer.setVisibility(View.INVISIBLE);
				activity.uiHandler.sendEmptyMessage(activity.pageLoadedMessage);
			}
			else {
				// A failed load ends the loop, because no further message is sent.
				AlbumExportImageActivity.postDone(activity);
				AlbumExportImageActivity.showShareDialog(activity, activity.getString(R.string.message_toast_no_memory));
			}
		}
	}
}
