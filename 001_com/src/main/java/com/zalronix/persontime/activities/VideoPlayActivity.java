/*
 * Video player screen that shows the video_play layout and starts a VideoLoadTask at once.
 * Analytics sessions follow onResume and onPause.
 */
package com.zalronix.persontime.activities;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;

import com.zalronix.persontime.R;
import com.umeng.analytics.MobclickAgent;

/**
 * 视频播放页面
 * 
 */
public class VideoPlayActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature comes before setContentView, as Android requires.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.video_play);
		new VideoLoadTask(this).execute(new Void[0]);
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
