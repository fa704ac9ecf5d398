/*
 * Shows one photo full screen. onCreate decodes the file at the intent's data path, scaled to the
 * screen width in ARGB_8888, and sets it on the image view only if decoding gave a bitmap. A click
 * anywhere on the root view goes to PhotoClickListener. Back plays the reverse zoom of the
 * transition that AlbumClickListener starts with.
 */
package com.zalronix.zhencang.activities;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import com.zalronix.zhencang.R;
import com.umeng.analytics.MobclickAgent;

public class PhotoViewActivity extends Activity {
	static String TAG = PhotoViewActivity.class.getSimpleName();

	Bitmap bitmap;
	View rootView;
	View.OnClickListener clickListener;

	/**
	 * The listener is built in the constructor, before onCreate, so it exists by the time the root
	 * view is bound.
	 */
	public PhotoViewActivity() {
		this.clickListener = new PhotoClickListener(this);
	}

	private Bitmap loadBitmap(String path) {
		Bitmap bitmap = null;
		Resources resources = getResources();
		int screenWidth = resources.getDisplayMetrics().widthPixels;

		// Decode errors are printed and give null, which leaves the image view as the layout
		// defines it.
		try {
			bitmap = ImageUtils.decodeSampledBitmap(path, screenWidth,
					Bitmap.Config.ARGB_8888);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return bitmap;
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// The transition override comes after super.onBackPressed, which finishes the activity.
		overridePendingTransition(R.anim.zoom_back_enter,
				R.anim.zoom_back_exit);
	}

	@Override
	public void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		rootView = getLayoutInflater().inflate(R.layout.photo, null, false);
		setContentView(rootView);

		Intent intent = getIntent();
		Uri uri = intent.getData();
		bitmap = loadBitmap(uri.getPath());

		if (bitmap != null) {
			ImageView imageView = (ImageView) findViewById(R.id.photo_view);
			imageView.setImageBitmap(bitmap);
		}

		rootView.setOnClickListener(clickListener);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		Log.d(TAG, "onResume");
		MobclickAgent.onResume(this);
	}
}
