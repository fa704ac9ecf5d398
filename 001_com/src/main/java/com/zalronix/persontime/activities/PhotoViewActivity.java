package com.zalronix.persontime.activities;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import com.zalronix.persontime.R;

public class PhotoViewActivity extends Activity {
    static String logTag = "PhotoViewActivity";
    View rootView;
    Bitmap photoBitmap;
    View.OnClickListener clickListener = new PhotoViewCloseListener(this);

    private Bitmap loadPhoto(String path) {
        int width = getResources().getDisplayMetrics().widthPixels;
        Bitmap bitmap = null;
        try {
            bitmap = MediaUtils.decodeSampledBitmap(path, width, Bitmap.Config.ARGB_8888);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.bigger_exit, R.anim.bigger_enter);
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        rootView = getLayoutInflater().inflate(R.layout.photo_view, null, false);
        setContentView(rootView);

        Intent intent = getIntent();
        Uri data = intent.getData();
        String path = data.getPath();
        photoBitmap = loadPhoto(path);
        if (photoBitmap != null) {
            ImageView imageView = (ImageView) findViewById(R.id.photo_view_image);
            imageView.setImageBitmap(photoBitmap);
        }
        rootView.setOnClickListener(clickListener);
        View image = rootView.findViewById(R.id.photo_view_container);
        image.setOnClickListener(clickListener);
    }

    public void onDestroy() {
        Log.d(logTag, "onDestroy");
        if (photoBitmap != null && !photoBitmap.isRecycled()) {
            photoBitmap.recycle();
            photoBitmap = null;
        }
        super.onDestroy();
    }

    public void onPause() {
        super.onPause();
        com.umeng.analytics.MobclickAgent.onPause(this);
    }

    public void onResume() {
        super.onResume();
        Log.d(logTag, "onResume");
        com.umeng.analytics.MobclickAgent.onResume(this);
    }
}
