/*
 * Hosts video playback in the title-less video_player layout, hands the loading to a VideoLoadTask
 * started from onCreate, and reports pause and resume to MobclickAgent.
 */
package com.zalronix.zhencang.activities;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;

import com.zalronix.zhencang.R;
import com.umeng.analytics.MobclickAgent;

public class VideoPlayActivity extends Activity {
	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.video_player);

		VideoLoadTask videoTask = new VideoLoadTask(this);
		videoTask.execute();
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
