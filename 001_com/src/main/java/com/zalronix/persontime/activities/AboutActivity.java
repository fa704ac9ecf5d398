/*
 * Shows a swipeable set of about pages with a page indicator, and reports pause and resume to an
 * analytics agent. onCreate reads the "from" extra and builds frame pages in the SwipeView. It
 * fills the first two pages with full-size images, then connects a page-change listener and the
 * PageControl to the SwipeView. When the screen is opened from home, the back key does nothing.
 */
package com.zalronix.persontime.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;

import com.zalronix.persontime.R;
import com.zalronix.persontime.views.swipeview.ui.PageControl;
import com.zalronix.persontime.views.swipeview.ui.SwipeView;

public class AboutActivity extends Activity {
	SwipeView swipeView;
	int imageResIds[];
	View overlayView;
	boolean launchedFromHome;

	/**
	 * Static helper that starts HomeActivity, building the intent's target from the application
	 * context.
	 */
	static void startHomeActivity(AboutActivity activity) {
		Intent intent = new Intent();
		intent.setClass(activity.getApplicationContext(), HomeActivity.class);
		activity.startActivity(intent);
	}

	static void applyTransition(AboutActivity activity) {
		activity.overridePendingTransition(2130968577, 2130968576);
	}

	@Override
	public void onBackPressed() {
		// When launchedFromHome is true, back is swallowed: super is not called, so the activity
		// stays open.
		if (!launchedFromHome) {
			super.onBackPressed();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		com.umeng.analytics.MobclickAgent.onError(this);
		
		String from = getIntent().getStringExtra("from");
		// Only the exact extra value "home" sets the flag; a missing or different extra leaves it
		// false.
		if (from != null && from.equals("home")) {
			launchedFromHome = true;
			
		}
		
		// Must run before setContentView, because the platform rejects window features requested
		// after content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.about);

		// Inflated with no parent, so it is not attached to the screen here; only its ok button
		// gets a click listener.
		overlayView = getLayoutInflater().inflate(R.layout.about_overlay, null);

		ImageView imageButton = (ImageView) overlayView
				.findViewById(R.id.ok_btn);
		imageButton
				.setOnClickListener(new AboutClickListener(AboutActivity.this));

		PageControl pageControl = (PageControl) findViewById(R.id.pageControl);

		swipeView = (SwipeView) findViewById(R.id.swipeView);

		imageResIds = new int[] { R.drawable.about_1, R.drawable.about_2,
				R.drawable.about_3 };
		for (int i = 0; i < 4; i++) {
			// The view in SwipeView's page also has to be FrameLayout or its extension.
			FrameLayout frameLayout = new FrameLayout(this);

			swipeView.addView(frameLayout);
		}

		ImageView img1 = new ImageView(this);
		ImageView img2 = new ImageView(this);

		img1.setImageResource(imageResIds[0]);
		img1.setScaleType(ScaleType.FIT_XY);
		img2.setImageResource(imageResIds[1]);
		img2.setScaleType(ScaleType.FIT_XY);
		
		// Pages are read back from the SwipeView's container by child index, so this relies on the
		// frames above having been added in order as children 0 and 1.
		FrameLayout frame1 = (FrameLayout)swipeView.getContainer().getChildAt(0);
		frame1.addView(img1);
		FrameLayout frame2 = (FrameLayout)swipeView.getContainer().getChildAt(1);
		frame2.addView(img2);
		
		

		AboutPageChangeListener listener = new AboutPageChangeListener(this, (byte) 0);
		swipeView.setOnPageChangedListener(listener);
		swipeView.setPageControl(pageControl);
		
	}

	@Override
	public void onPause() {
		super.onPause();
		com.umeng.analytics.MobclickAgent.onPause(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		com.umeng.analytics.MobclickAgent.onResume(this);
	}
}
