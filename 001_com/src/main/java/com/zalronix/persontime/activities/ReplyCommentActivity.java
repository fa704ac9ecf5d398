/*
 * Screen for replying to a Weibo comment. onCreate reads the comment's head image, text, time, ids
 * and optional moment image from the intent extras and shows them. Each edit refreshes a
 * remaining-length counter, and the send button shows only while the box has text. Sending first
 * checks the network, then either re-authorizes through Weibo when the stored token has expired or
 * runs ReplyCommentTask; sendReply posts the reply through TimelineStore. The static helpers pass
 * popup, toast and finish work to runnables and a thread that act on this activity.
 */
package com.zalronix.persontime.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zalronix.persontime.R;
import com.zalronix.persontime.TimelineStore;
import com.zalronix.persontime.weibo.auth.Weibo;
import com.zalronix.persontime.weibo.auth.WeiboException;
import com.umeng.analytics.MobclickAgent;

import java.io.UnsupportedEncodingException;

/**
 * 评论回复页面
 * 
 */
public class ReplyCommentActivity extends Activity implements TextWatcher, View.OnClickListener {
	private EditText contentEdit;
	private TextView countText;
	private Context context;
	private final String invalidTokenError = "invalid_access_token";
	private final String expiredTokenError = "expired_token";
	/**
	 * These ids come from the intent extras, and sendReply passes them to
	 * TimelineStore.replyComment. Bundle.getLong yields 0 when an extra is absent.
	 */
	long replySnsCommentId;
	long snsMomentId;
	String replyContent;
	String time;
	/**
	 * Both bitmaps arrive in the intent extras. A null momentImage hides the moment image view.
	 */
	Bitmap headImage;
	Bitmap momentImage;
	private ImageView momentImageView;
	/**
	 * popupWindow is not assigned in this class. onDestroy dismisses it and drops the reference
	 * when it is showing.
	 */
	PopupWindow popupWindow;

	/**
	 * 计算剩余字数
	 */
	private int getRemainingWords() {
		int remaining = 0;

		String content = getContent();
		int length = content.length();

		Log.d("ReplyCommentActivity", "content i length:" + length);

		try {
			int k = content.getBytes("GBK").length;
			Log.d("ReplyCommentActivity", "content k length:" + k);
			// Characters that GBK stores in two bytes (k - length of them) count twice and all
			// others count once, so the sum equals k. Example: "ab中文" has length 4 and 6 GBK
			// bytes, giving 2*2 + 2 = 6.
			int weightedLength = (k - length) * 2 + (length - (k - length));
			// The budget is 140 full-width units, or 280 half units. Example: 280 - 6 = 274. The
			// result goes negative once the text exceeds the budget.
			remaining = 140 * 2 - weightedLength;
		} catch (UnsupportedEncodingException e) {
			Log.e("ShareToWeiboActivity", "UnsupportedEncodingException");
			e.printStackTrace();
			// -1 marks a missing GBK charset. updateCounter then shows 0, because -1 / 2 truncates
			// toward zero.
			remaining = -1;
		}

		return remaining;
	}

	/**
	 * The static helpers post to the UI thread, so a background thread such as DelayedReplyFinishThread can
	 * call them.
	 */
	static void showSendingPopup(ReplyCommentActivity activity) {
		activity.runOnUiThread(new ShowSendingPopupRunnable(activity));
	}

	/**
	 * 字数
	 */
	private void updateCounter() {
		int remaining = getRemainingWords();
		StringBuilder builder = new StringBuilder();
		// Integer division halves the units, so 274 and 275 both show as 137/140.
		builder.append(remaining / 2).append("/");
		builder.append(140);
		String counterString = builder.toString();
		countText.setText(counterString);
		Typeface fontType = android.graphics.Typeface.createFromAsset(getAssets(), "fonts/Georgia.ttf");
		countText.setTypeface(fontType);
	}

	/**
	 * 获得输入的内容
	 */
	private String getContent() {
		StringBuffer finalContent = new StringBuffer(512);

		String userTxt = contentEdit.getText().toString();
		finalContent.append(userTxt);

		return finalContent.toString();
	}

	static void startFinishThread(ReplyCommentActivity activity) {
		new DelayedReplyFinishThread(activity).start();
	}

	static void dismissSendingPopup(ReplyCommentActivity activity) {
		activity.runOnUiThread(new DismissSendingPopupRunnable(activity));
	}

	/**
	 * 回复评论
	 */
	final boolean sendReply() {
		// The access token is read at call time and the current box text is sent. A WeiboException
		// is printed and returned as false, and the analytics event is recorded only when no
		// exception is thrown.
		try {
			TimelineStore.getInstance(getApplicationContext()).replyComment(
					TimelineStore.getInstance(getApplicationContext()).getAccessToken(), replySnsCommentId,
					snsMomentId, getContent());
		} catch (WeiboException e) {
			e.printStackTrace();
			return false;
		}
		MobclickAgent.onEvent(this, "event_weibo_comments");
		return true;
	}

	static void postReplyResult(ReplyCommentActivity activity) {
		activity.runOnUiThread(new ShowToastRunnable(activity));
	}

	@Override
	public void afterTextChanged(Editable s) {
		Button sendButton = (Button) findViewById(R.id.button_share);
		// Text made only of whitespace still counts as content and shows the send button.
		if (s.length() > 0) {
			sendButton.setVisibility(View.VISIBLE);
		} else {
			sendButton.setVisibility(View.GONE);
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {

	}

	/**
	 * 发送回复
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.button_share:
			// With no network, only a toast appears and nothing is sent.
			if (!MediaUtils.isNetworkAvailable(getApplicationContext())) {
				MediaUtils.showToast(getApplicationContext(), R.string.network_not_available);
				return;
			}

			// An expired token goes through Weibo authorization with ReplyWeiboAuthListener
			// instead of sending. Otherwise ReplyCommentTask runs at once.
			if (TimelineStore.getInstance(getApplicationContext()).isTokenExpired()) {
				Weibo.getInstance().authorize(this, new ReplyWeiboAuthListener(this));
			} else {
				new ReplyCommentTask(this).execute();
			}

			break;
		default:
			// Do nothing
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		// requestWindowFeature must come before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		Intent intent = getIntent();
		// The launching intent must carry extras, because the bundle is used without a null check.
		Bundle bundle = intent.getExtras();
		headImage = (Bitmap) bundle.get("headImage");
		replyContent = bundle.getString("content");
		replySnsCommentId = bundle.getLong("reply_sns_comment_id");
		snsMomentId = bundle.getLong("sns_moment_id");
		time = bundle.getString("time");
		momentImage = (Bitmap) bundle.get("momentImage");

		setContentView(R.layout.reply_comment);

		countText = (TextView) findViewById(R.id.text_remaining);
		contentEdit = (EditText) findViewById(R.id.edit_text);
		momentImageView = (ImageView) findViewById(R.id.img_moment);

		ImageView userImg = (ImageView) findViewById(R.id.img_user);
		TextView textView = (TextView) findViewById(R.id.text);
		TextView timeTxt = (TextView) findViewById(R.id.time_txt);

		userImg.setImageBitmap(headImage);
		textView.setText(replyContent);
		timeTxt.setText(time);

		DisplayMetrics localDisplayMetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(localDisplayMetrics);

		TextView titleText = (TextView) findViewById(R.id.text_title);
		titleText.setText(R.string.title_menu_reply_comment);

		Button cancelButton = (Button) findViewById(R.id.button_cancel);
		cancelButton.setText(R.string.title_menu_cancel);
		cancelButton.setOnClickListener(new FinishClickListener(this));
		Drawable drawable = getResources().getDrawable(R.drawable.pop_out);
		drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
		cancelButton.setCompoundDrawables(null, null, null, null);

		Button shareButton = (Button) findViewById(R.id.button_share);
		shareButton.setVisibility(View.VISIBLE);
		shareButton.setOnClickListener(this);
		shareButton.setText(R.string.reply_send);
		// The share button ends up hidden, and afterTextChanged shows it once text is typed.
		shareButton.setVisibility(View.GONE);

		contentEdit.setHint(R.string.reply_hint);

		// The counter is filled before the watcher is attached, so the empty box starts at
		// 140/140.
		updateCounter();
		contentEdit.addTextChangedListener(this);

		if (momentImage != null) {
			momentImageView.setVisibility(View.VISIBLE);
			momentImageView.setImageBitmap(momentImage);
		} else {
			momentImageView.setVisibility(View.GONE);
		}
	}

	@Override
	protected void onDestroy() {
		// A popup that is still showing is dismissed and its reference dropped before the activity
		// is torn down.
		if (null != popupWindow && popupWindow.isShowing()) {
			popupWindow.dismiss();
			popupWindow = null;
		}

		super.onDestroy();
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

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		updateCounter();
	}
}
