/*
 * Finishes the album share screen two seconds after it starts, on its own thread.
 */
package com.zalronix.persontime.activities;

/**
 * 延时结束图集分享界面
 */
final class AlbumShareFinishThread extends Thread {
	final AlbumShareActivity activity;

	AlbumShareFinishThread(AlbumShareActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		try {
			Thread.sleep(2000);
		}
		catch (InterruptedException e) {
			e.printStackTrace();
		}

		activity.finish();
	}
}
