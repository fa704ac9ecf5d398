/*
 * Composes a moment to share locally. onCreate reads the intent and then takes one of three paths:
 * it loads media through ShowMediaTask for moment types 1 to 3, pre-fills a place and loads its
 * map for type 5, or, for a system ACTION_SEND of an image, resolves the file path and shows a
 * preview as type 4. The people and place pickers return through onActivityResult with request
 * codes 1003 and 1004, which refresh the member thumbnails or the location button and map. The
 * preview and map bitmaps are recycled in onDestroy.
 */
package com.zalronix.persontime.activities;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zalronix.persontime.R;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 本地分享页面
 * 
 */
public class ShareMomentActivity extends Activity {

	/**
	 * 预览图
	 */
	private ImageView previewImage;
	/**
	 * 所选的人
	 */
	List<com.zalronix.persontime.Person> selectedFiles;
	/**
	 * Stays 0 until onCreate sets it. The SHARE action copies the moment_type extra, and
	 * ACTION_SEND sets 4.
	 */
	int momentType = 0;
	String filePath;
	private String subject;
	/**
	 * Recycled when a place result (request 1004) arrives and again in onDestroy.
	 */
	Bitmap mapBitmap;
	Button sendButton;
	boolean firstLoad = true;
	/**
	 * 此刻 - 位置
	 */
	com.zalronix.persontime.Place location = null;
	PopupWindow popupWindow;

	/**
	 * Loaded in onCreate, and setPreviewBitmap uses it whenever a thumbnail bitmap is null.
	 */
	Drawable placeholderDrawable;

	/**
	 * 清空预览图
	 */
	final void resetPreviews() {
		// Called when the people picker returns an empty list. It restores the members button
		// label and clears all four member thumbnails.
		Button button = (Button) findViewById(R.id.show_members);
		button.setText(getString(R.string.small_choose_person));
		ImageView image = null;
		image = (ImageView) findViewById(R.id.member_1_thumb);
		image.setImageDrawable(null);
		image = (ImageView) findViewById(R.id.member_2_thumb);
		image.setImageDrawable(null);
		image = (ImageView) findViewById(R.id.member_3_thumb);
		image.setImageDrawable(null);
		image = (ImageView) findViewById(R.id.member_4_thumb);
		image.setImageDrawable(null);
	}

	/**
	 * 没有图片时显示占位图
	 */
	static void setPreviewBitmap(ShareMomentActivity activity, ImageView image, Bitmap bitmap) {
		if (bitmap == null) {
			image.setImageDrawable(activity.placeholderDrawable);
		} else {
			image.setImageBitmap(bitmap);
		}
	}

	static void postMessage(ShareMomentActivity activity, String message) {
		activity.runOnUiThread(new ShowPopupTextRunnable(activity, message));
	}

	/**
	 * 显示图片预览
	 * 
	 * @param filePath
	 *            图片路径
	 */
	final void showImagePreview(String filePath) {
		ImageView imgPreview = (ImageView) findViewById(R.id.img_preview);
		// The preview bitmap is recycled through previewImage's drawable in onDestroy.
		Bitmap momentBitmap;
		// Any exception, from decoding or from building the file Uri, is swallowed and leaves the
		// preview without an image or click listener.
		try {
			int dimension = getResources().getDimensionPixelSize(R.dimen.size_moment_item);
			momentBitmap = MediaUtils.decodeSampledBitmap(filePath, dimension, Bitmap.Config.ARGB_8888);

			imgPreview.setImageBitmap(momentBitmap);

			File file = new File(filePath);
			Uri photoUri = Uri.fromFile(file);

			imgPreview.setOnClickListener(new PhotoClickListener(this, photoUri));
		} catch (Exception e) {
		}
	}

	final void dismissPopup() {
		runOnUiThread(new DismissShareRunnable(this));
	}

	/**
	 * 显示视频缩略图
	 */
	static void showVideoPreview(ShareMomentActivity activity, String videoPath) {
		ImageView imgPreview = (ImageView) activity.findViewById(R.id.img_preview);
		// Unlike showImagePreview this has no exception guard. Tapping the preview passes the
		// video Uri to VideoClickListener.
		imgPreview.setImageBitmap(ThumbnailUtils.createVideoThumbnail(videoPath, MediaStore.Images.Thumbnails.MINI_KIND));
		Uri videoUri = Uri.fromFile(new File(videoPath));
		imgPreview.setOnClickListener(new VideoClickListener(activity, videoUri));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case 1003:
			// A cancelled people picker leaves the previous selection untouched.
			if (resultCode == RESULT_OK) {
				// The list is reused across picks, so it is emptied before Person.getPeopleExtras
				// gets it. A non-empty list afterwards starts ImagePreviewTask, and an empty one
				// resets the thumbnails.
				if (selectedFiles == null) {
					selectedFiles = new ArrayList();
				} else {
					selectedFiles.clear();
				}
				com.zalronix.persontime.Person.getPeopleExtras(data, selectedFiles);
				if (selectedFiles.size() > 0) {
					new ImagePreviewTask(this).execute(new Void[0]);
				} else {
					resetPreviews();
				}
			}
			break;
		case 1004:
			ImageView image = (ImageView) findViewById(R.id.img_map);
			// The map view switches back to the default image before the old bitmap is recycled,
			// so the view is not left holding a recycled bitmap.
			if (mapBitmap != null) {
				image.setImageResource(R.drawable.default_loc_img);
				mapBitmap.recycle();
			}

			Button button = (Button) findViewById(R.id.img_location);
			// RESULT_OK builds a new Place from the uuid, name and coordinate extras (coordinates
			// default to 0) and reloads the map. Any other result clears the location.
			if (resultCode == RESULT_OK) {
				this.location = new com.zalronix.persontime.Place();
				this.location.uuid = data.getStringExtra("uuid");
				this.location.name = data.getStringExtra("name");
				this.location.latitude = data.getDoubleExtra("latitude", 0);
				this.location.longitude = data.getDoubleExtra("longitude", 0);
				button.setText(getString(R.string.small_edit_location, this.location.name));
				new LoadMapTask(this).execute(new Void[0]);
			} else {
				this.location = null;
				button.setText(R.string.small_choose_location);
			}
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Both window settings come before setContentView. SOFT_INPUT_ADJUST_PAN pans the window
		// instead of resizing it when the keyboard opens.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		super.onCreate(savedInstanceState);
		Resources resources = getResources();
		placeholderDrawable = resources.getDrawable(R.drawable.layer_moment);

		setContentView(R.layout.share_person);
		previewImage = (ImageView) findViewById(R.id.img_preview);

		TextView textTitle = null;
		Button button = null;

		textTitle = (TextView) findViewById(R.id.text_title);
		textTitle.setText(R.string.title_menu_share);
		button = (Button) findViewById(R.id.button_cancel);
		button.setText(R.string.button_cancel);
		button.setOnClickListener(new CancelClickListener(this));
		sendButton = (Button) findViewById(R.id.send);
		sendButton.setText(R.string.button_done);
		sendButton.setVisibility(View.GONE);
		sendButton.setOnClickListener(new PublishClickListener(this));

		button = (Button) findViewById(R.id.show_members);
		button.setOnClickListener(new PeopleChooseClickListener(this));

		button = (Button) findViewById(R.id.img_location);
		button.setOnClickListener(new PlaceChooseClickListener(this));

		CheckBox checkBox = (CheckBox) findViewById(R.id.share_to_sns);
		checkBox.setOnCheckedChangeListener(new ShareCheckedChangeListener(this, checkBox));

		Intent intent = getIntent();
		String action = intent.getAction();
		// The intent must have an action, because equals is called on it directly.
		if (action.equals("zalronix.intent.action.SHARE")) {
			momentType = getIntent().getIntExtra("moment_type", 0);

			switch (momentType) {
			case 1:
			case 2:
			case 3:
				// Media moments return here, so the preview stays visible and no ShareTextWatcher
				// is attached.
				new ShowMediaTask(this).execute(new Void[0]);
				return;
			// For a place moment, send shows at once, the place comes from the intent extras and
			// the map loads in the background. The code then continues below the switch.
			case 5:
				sendButton.setVisibility(View.VISIBLE);
				location = new com.zalronix.persontime.Place();
				location.uuid = getIntent().getStringExtra("uuid");
				location.name = getIntent().getStringExtra("name");
				location.latitude = getIntent().getDoubleExtra("latitude", 0);
				location.longitude = getIntent().getDoubleExtra("longitude", 0);
				button = (Button) findViewById(R.id.img_location);
				button.setText(getString(R.string.small_edit_location, location.name));
				new LoadMapTask(this).execute(new Void[0]);
				break;
			default:
				break;
			}

			// Every SHARE type except 1 to 3 hides the preview and watches the share text through
			// ShareTextWatcher.
			ImageView image = (ImageView) findViewById(R.id.img_preview);
			image.setVisibility(View.GONE);
			EditText contentEt = (EditText) findViewById(R.id.share_content);
			contentEt.addTextChangedListener(new ShareTextWatcher(this));
		} else if (action.equals(Intent.ACTION_SEND)) {
			sendButton.setVisibility(View.VISIBLE);
			momentType = 4;
			String type = intent.getType();
			if (type != null && type.startsWith("image/")) {

				Bundle extras = getIntent().getExtras();
				Uri sourceUri = (Uri) extras.get(Intent.EXTRA_STREAM);
				String scheme = sourceUri.getScheme();
				// content Uris are resolved to a file path through MediaUtils, and other schemes
				// use the Uri path directly.
				if (scheme.equals("content")) {
					filePath = MediaUtils.getRealPathFromUri(getApplicationContext(), sourceUri);
				} else {
					filePath = sourceUri.getPath();
				}
				subject = (String) getIntent().getExtras().get(Intent.EXTRA_SUBJECT);
			}
			// This also runs for non-image types, with filePath still null. The EXTRA_SUBJECT
			// text, if any, fills the share box.
			showImagePreview(filePath);
			EditText contentEt = (EditText) findViewById(R.id.share_content);
			contentEt.setText(subject);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// dismissPopup posts its runnable, so it runs after onDestroy has returned.
		dismissPopup();
		if (previewImage != null) {
			BitmapDrawable bitmapDrawable = (BitmapDrawable) previewImage.getDrawable();
			if (bitmapDrawable != null) {
				Bitmap bitmap = bitmapDrawable.getBitmap();
				if (bitmap != null) {
					bitmap.recycle();
				}
			}
		}
		if (mapBitmap != null) {
			mapBitmap.recycle();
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
