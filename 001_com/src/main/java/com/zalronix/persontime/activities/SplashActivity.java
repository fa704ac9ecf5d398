/*
 * Splash screen that, in onCreate, starts a logo rotation on the UI thread and a
 * SplashClearThread, with animation callbacks going to SplashAnimationListener. openHome and
 * openAbout leave the splash with a slide transition. isFirstInstalled and markFirstInstallDone
 * keep a first-install flag in the sp_zhencang preferences file.
 */
package com.zalronix.persontime.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Window;
import android.view.animation.Animation;
import android.widget.ImageView;

import com.zalronix.persontime.R;
import com.umeng.analytics.MobclickAgent;

/**
 * 启动页面
 * 
 */
public class SplashActivity extends Activity {

	Animation rotateAnimation;

	Animation.AnimationListener animationListener = new SplashAnimationListener(this);

	ImageView logoImage;

	final void overrideTransition()
	{
		this.overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
	}

	static void openAbout(SplashActivity activity)
	{
		Intent intent = new Intent();
		intent.setClass(activity.getApplicationContext(), AboutActivity.class);
		intent.putExtra("from", "home");
		activity.startActivity(intent);
		activity.finish();
		// overridePendingTransition is called right after startActivity and finish, so the slide
		// animations replace the default ones for this switch.
		activity.overrideTransition();
	}

	public static boolean isFirstInstalled(Context context)
	{
		SharedPreferences sp = context.getSharedPreferences(
				"sp_zhencang", Context.MODE_PRIVATE);
		// Defaults to true, so a fresh install with no stored value reads as first installed.
		boolean firstInstalled = sp.getBoolean("first_installed", true);
		return firstInstalled;
	}

	public static void markFirstInstallDone(Context context)
	{
		SharedPreferences sp = context.getSharedPreferences("sp_zhencang", Context.MODE_PRIVATE);
        SharedPreferences.Editor e = sp.edit();
        // clear removes every key in sp_zhencang, not just the flag, before false is written.
        // commit writes synchronously.
        e.clear();
        e.putBoolean("first_installed", false);
        e.commit();
	}

	static void openHome(SplashActivity activity)
	{
		Intent intent = new Intent();
		intent.setClass(activity.getApplicationContext(), HomeActivity.class);
		activity.startActivity(intent);
		activity.finish();
		activity.overrideTransition();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.splash);

		logoImage = (ImageView) findViewById(R.id.icon_logo);
		DisplayMetrics localDisplayMetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(localDisplayMetrics);

		runOnUiThread(new StartRotateRunnable(this));
		Thread localThread = new SplashClearThread(this);
		localThread.start();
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
