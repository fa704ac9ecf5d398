/*
 * Entry screen that shows the logo and then decides where to go. If external storage is not
 * mounted, it shows a status message and finishes after a delay. Otherwise it reads
 * first_installed from the sp_album preferences and runs FirstRunTask on the first launch or
 * DelayedNavigationThread on later ones. openAlbum starts AlbumActivity and finishes the splash.
 */
package com.zalronix.zhencang.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Environment;
import android.view.Window;
import android.view.animation.Animation;
import android.widget.ImageView;

import com.zalronix.zhencang.R;
import com.umeng.analytics.MobclickAgent;

public class SplashActivity extends Activity {

	Animation animation;
	ImageView logoView;

	Animation.AnimationListener animationListener = new SplashAnimationListener(
			this);

	int statusMessageRes;

	final void startDelayedNavigation() {
		Thread thread = new DelayedNavigationThread(this);
		thread.start();
	}

	final void showStatusThenFinish(int messageRes) {
		Context context = this.getApplicationContext();
		ImageUtils.showStatus(context, messageRes);
		new DelayedFinishThread(this).start();
	}

	/**
	 * clear removes every key in sp_album before first_installed is written as false, and commit
	 * writes synchronously.
	 */
	static void clearFirstInstalled(Context context) {
		SharedPreferences.Editor editor = context.getSharedPreferences(
				"sp_album", Context.MODE_PRIVATE).edit();
		editor.clear();
		editor.putBoolean("first_installed", false);
		editor.commit();
	}

	static void setStatusMessage(SplashActivity activity) {
		activity.statusMessageRes = 2131165192;
	}

	static void openAlbum(SplashActivity activity) {
		Intent intent = new Intent();
		intent.setClass(activity.getApplicationContext(), AlbumActivity.class);
		activity.startActivity(intent);
		// Finishing the splash stops Back from returning to it, and the zoom transition is applied
		// after startActivity and finish.
		activity.finish();
		activity.overridePendingTransition(R.anim.zoom_enter, R.anim.zoom_exit);
	}

	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.splash);

		logoView = (ImageView) findViewById(R.id.logo);
		runOnUiThread(new ShowLogoRunnable(this));

		if (!Environment.MEDIA_MOUNTED.equals(Environment
				.getExternalStorageState())) {
			statusMessageRes = R.string.status_media_not_mounted;
			showStatusThenFinish(statusMessageRes);
		} else {
			SharedPreferences preferences = getSharedPreferences(
					"sp_album", Context.MODE_PRIVATE);
			// A missing key reads as true, so a fresh install takes the first-run path.
			boolean firstInstalled = preferences
					.getBoolean("first_installed", true);

			if (firstInstalled) {
				new FirstRunTask(this).execute();
			} else {
				startDelayedNavigation();
			}
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}
}
