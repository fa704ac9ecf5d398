/*
 * Settings screen that shows the app version and uses a toggle image to show whether the stored
 * Weibo token is still valid. It attaches one shared SettingClickListener to the rebind, contact,
 * about and feedback rows. Starting the screen with the REBANDING action begins Weibo
 * authorization straight from onCreate. authorize passes results to SettingWeiboAuthListener.
 */
package com.zalronix.persontime.activities;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalronix.persontime.R;
import com.zalronix.persontime.TimelineStore;
import com.zalronix.persontime.weibo.auth.Weibo;

/**
 * 设置页面
 * 
 */
public class SettingActivity extends Activity {

	View rebindItem;
	View contactItem;
	View feedbackItem;
	View aboutItem;
	ImageView switchImage;
	/**
	 * One listener instance, created with the activity, is attached to all four rows in onCreate.
	 */
	View.OnClickListener itemClickListener = new SettingClickListener(this);

	private static String TAG = "SettingActivity";

	/**
	 * 获得版本信息
	 */
	private static String getVersionName(Context context) {
		// Returns null when the package lookup fails, and onCreate then passes null to the version
		// TextView.
		String versionName = null;
		try {
			PackageManager pm = context.getPackageManager();
			PackageInfo packageInfo = pm.getPackageInfo(context.getPackageName(), 0);
			versionName = packageInfo.versionName;
		} catch (NameNotFoundException e) {
			e.printStackTrace();
		}
		return versionName;
	}

	static void showTip(SettingActivity activity) {
		MediaUtils.showToast(activity.getApplicationContext(), R.string.setting_tip);
	}

	/**
	 * Bound means the TimelineStore token has not expired. onCreate picks the on or off toggle
	 * image from this.
	 */
	final boolean isBound() {
		return !TimelineStore.getInstance(getApplicationContext()).isTokenExpired();
	}

	/**
	 * 授权微博账号
	 */
	final void authorize() {
		Weibo.getInstance().authorize(this, new SettingWeiboAuthListener(this));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.setting);

		TextView titleText = (TextView) findViewById(R.id.text_title);
		titleText.setText(R.string.title_menu_setting);

		Button doneButton = (Button) findViewById(R.id.button_cancel);
		doneButton.setText(R.string.title_menu_cancel);
		doneButton.setOnClickListener(new SettingCancelClickListener(this));

		Button shareButton = (Button) findViewById(R.id.button_share);
		shareButton.setVisibility(View.INVISIBLE);

		TextView currentVeriosn = (TextView) findViewById(R.id.text_version);
		currentVeriosn.setText(getVersionName(this));

		switchImage = (ImageView) findViewById(R.id.img_switch);
		if (isBound()) {
			switchImage.setImageResource(R.drawable.togglebutton_on);
		} else {
			switchImage.setImageResource(R.drawable.togglebutton_off);
		}

		rebindItem = findViewById(R.id.unbind_button);
		rebindItem.setOnClickListener(itemClickListener);

		contactItem = findViewById(R.id.contact_button);
		contactItem.setOnClickListener(itemClickListener);

		aboutItem = findViewById(R.id.about_button);
		aboutItem.setOnClickListener(itemClickListener);

		feedbackItem = findViewById(R.id.feedback_button);
		feedbackItem.setOnClickListener(itemClickListener);

		String action = getIntent().getAction();
		// The REBANDING action starts authorization as soon as the screen is built. Any other
		// action, or none, only shows the settings, because equals is called on the constant.
		if ("com.zalronix.setting.REBANDING".equals(action)) {
			authorize();
		}
	}
}
