/*
 * Lets the user write a Weibo post for an exported album image and send it. onCreate takes the
 * image path from the "albumImagePath" extra, fills the input with a default text, shows the
 * remaining count and watches later edits; one AlbumShareClickListener serves both the share
 * button and the image preview. postStatus sends the text and optional image asynchronously with
 * the stored access token, reporting to an AlbumShareWeiboCallback. Static helpers move popup work
 * onto the UI thread, finishLater starts an AlbumShareFinishThread, and onDestroy dismisses the
 * popup if it is still showing.
 */
package com.zalronix.persontime.activities;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zalronix.persontime.OrderedBundle;
import com.zalronix.persontime.R;
import com.zalronix.persontime.TimelineStore;
import com.zalronix.persontime.weibo.auth.Weibo;
import com.umeng.analytics.MobclickAgent;

import java.io.UnsupportedEncodingException;

public class AlbumShareActivity extends Activity implements TextWatcher {
    private TextView countView;
    private EditText contentInput;
    private ImageView previewImage;
    String imagePath;
    PopupWindow progressPopup;
    View.OnClickListener clickListener = new AlbumShareClickListener(this); 

    // Characters count double when they take more than one byte in GBK.
    private int remainingChars() {
        int maxChars = 140 * 2;
        String content = getContent();

        int length = content.length();
        Log.d("AlbumShareActivity", "content i length:" + length);
        int remaining;
        try {
            int length2 = content.getBytes("GBK").length;

            Log.d("AlbumShareActivity", "content k length:" + length2);
            int wideChars = length2 - length;
            // Used units come to length + wideChars, which is the GBK byte count. Example: "ab"
            // and one Chinese character give length 3 and 4 bytes, so wideChars is 1, used is 4
            // and remaining is 276.
            remaining = maxChars - (wideChars * 2 + (length - wideChars));
        } catch (UnsupportedEncodingException e) {
            Log.e("ShareToWeiboActivity", "UnsupportedEncodingException");
            e.printStackTrace();
            // With no GBK encoder the result is -1, which updateCounter shows as 0, since -1 / 2
            // truncates toward zero.
            remaining = -1;
        }
        return remaining;
    }

    static void postShowPopup(AlbumShareActivity activity) {
        activity.runOnUiThread(new ShowAlbumSharePopupRunnable(activity));
    }

    private void updateCounter() {
    	// Integer halving turns units back into characters: 276 gives "138/140" and 279 gives
    	// "139/140"; over the limit the number goes negative.
    	int rc = remainingChars() / 2;
        String content = rc + "/140";
        countView.setText(content);
        Typeface face = Typeface.createFromAsset(getAssets(), "fonts/Georgia.ttf");
        countView.setTypeface(face);
    }

    static void postDismissPopup(AlbumShareActivity activity) {
        activity.runOnUiThread(new DismissAlbumSharePopupRunnable(activity));
    }

    static void finishLater(AlbumShareActivity activity) {
        new AlbumShareFinishThread(activity).start();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Before setContentView, as Android requires for window features.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        Intent intent = getIntent();

        Bundle extras = intent.getExtras();
        // getExtras must not be null here; a missing "albumImagePath" only leaves imagePath null,
        // and the preview then gets no image and no click listener.
        imagePath = extras.getString("albumImagePath");
        Log.d("AlbumShareActivity", "albumImagePath: " + imagePath);
        
        setContentView(R.layout.album_share_dialog);

        this.countView = (TextView) findViewById(R.id.contentNum);
        this.contentInput = (EditText) findViewById(R.id.widgetInputEditText);
        this.previewImage = (ImageView) findViewById(R.id.share_image);

        ((TextView) findViewById(R.id.frameTitle)).setText(R.string.dialog_title_share_album);

        Button cancelButton = (Button) findViewById(R.id.leftBtn);
        cancelButton.setText(R.string.btn_cancel);
        cancelButton.setOnClickListener(new AlbumShareCloseListener(this));

        Button shareButton = (Button) findViewById(R.id.share_button);
        shareButton.setOnClickListener(clickListener);
        shareButton.setText(R.string.btn_share);

        // The default text is set before the watcher is added, so it triggers neither callback;
        // updateCounter is called directly instead and the share button keeps its layout
        // visibility.
        this.contentInput.setText(R.string.share_share_album);
        updateCounter();
        this.contentInput.addTextChangedListener(this);
        
        if (imagePath != null) {
            Bitmap bitmap = BitmapFactory.decodeFile(imagePath);
            previewImage.setImageBitmap(bitmap);
            
            previewImage.setOnClickListener(clickListener);
        }
    }
    
    @Override
    protected void onDestroy() {
        // The popup is dismissed and the field cleared only when it is showing.
        if (progressPopup != null) {
            if (progressPopup.isShowing()) {
                progressPopup.dismiss();
                progressPopup = null;
            }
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
    
    final String getContent() {
        // Yields the same characters as the input's current text.
        return new StringBuffer(512).append(this.contentInput.getText().toString()).toString();
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        updateCounter();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        Button shareButton = (Button) findViewById(R.id.share_button);
        // The share button shows only while the input holds text.
        if (s.length() > 0) {
            shareButton.setVisibility(View.VISIBLE);
        } else {
            shareButton.setVisibility(View.GONE);
        }
    }
    
    final void showUploadFailedToast() {
        // Can be called off the UI thread, since the toast runnable goes through runOnUiThread.
        runOnUiThread(new ShowAlbumShareToastRunnable(this));
    }
    
    public final void postStatus(String text, String imagePath) {
        String urlStr = Weibo.API_URL + "statuses/update.json";

        Weibo weibo = Weibo.getInstance();
        OrderedBundle paramBundle = new OrderedBundle();
        // Every request carries the access token read from TimelineStore.
        paramBundle.put("access_token", TimelineStore.getInstance(getApplicationContext()).getAccessToken());
        
        // An empty text becomes null, and neither null nor empty adds a "status" entry.
        if (TextUtils.isEmpty(text)) {
            text = null;
        }

        if (!TextUtils.isEmpty(text)) {
            paramBundle.put("status", text);
        }

        String fileKey = null;
        // With an image the request goes to upload.json instead, and "pic" is passed as the
        // fileKey argument.
        if (!TextUtils.isEmpty(imagePath)) {
            fileKey = "pic";
            paramBundle.put("pic", imagePath);
            urlStr = Weibo.API_URL + "statuses/upload.json";
        }
        // Returns at once; the outcome reaches AlbumShareWeiboCallback, which holds this activity.
        weibo.requestAsync(this.getApplicationContext(), urlStr, "POST", paramBundle, fileKey, new AlbumShareWeiboCallback(this));
    }
}
