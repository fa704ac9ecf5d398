package com.zalronix.persontime.activities;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zalronix.persontime.R;
import com.zalronix.persontime.filter.PhotoFilters;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class ImageFilterActivity extends Activity {
    static String logTag = "ImageFilterActivity";
    private static int thumbWidth = 600;
    private static int maxWidth = 1200;
    private static int sampleScale = 2;
    ImageView imageView;
    Handler handler;
    String savePath;
    int momentType;
    Bitmap originBitmap;
    Bitmap changedBitmap;
    String mediaPath;
    Bitmap rawBitmap;
    Bitmap filterBitmap;
    TextView selectedView;
    PopupWindow popup;
    int filterIndex = 0;
    View.OnClickListener clickListener = new FilterClickListener(this);

    final Bitmap loadFilteredBitmap() {
        Bitmap result = null;
        int width = -1;
        Bitmap.Config config = Bitmap.Config.ARGB_8888;
        rawBitmap = null;
        try {
            String path = mediaPath;
            BitmapFactory.Options opts = new BitmapFactory.Options();
            opts.inJustDecodeBounds = true;
            opts.inDither = true;
            opts.inPreferredConfig = Bitmap.Config.ARGB_8888;
            BitmapFactory.decodeFile(path, opts);

            if (opts.outWidth != -1 && opts.outHeight != -1) {
                width = opts.outWidth;
            }
            if (width > 0) {
                if (width >= maxWidth * sampleScale) {
                    width = maxWidth;
                } else if (width >= maxWidth && width < maxWidth * sampleScale) {
                    width = width / sampleScale;
                }
            }
            if (width > 0) {
                // filter 11 works on a smaller RGB_565 bitmap
                if (filterIndex == 11) {
                    width = thumbWidth;
                    config = Bitmap.Config.RGB_565;
                }
                Log.d(logTag, "compressedWidth: " + width);
                rawBitmap = decodeScaledBitmap(path, width, config);
                if (filterIndex != 0) {
                    filterBitmap = PhotoFilters.applyFilter(rawBitmap, filterIndex, true);
                    result = filterBitmap;
                    com.umeng.analytics.MobclickAgent.onEvent(this, "event_filter_used");
                } else {
                    result = rawBitmap;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            result = rawBitmap;
        }
        return result;
    }

    private static Bitmap decodeScaledBitmap(String path, int width, Bitmap.Config config) {
        Bitmap bitmap = null;
        try {
            bitmap = MediaUtils.decodeSampledBitmap(path, width, config);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    static void saveBitmap(ImageFilterActivity activity, Bitmap bitmap) {
        OutputStream stream = null;
        // Read before the save, which rewrites the photo itself when savePath is mediaPath.
        long photoTime = MediaUtils.readPhotoTime(activity.mediaPath);
        try {
            stream = new FileOutputStream(activity.savePath);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
            MediaUtils.writeExifTime(activity.savePath, photoTime, null);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } finally {
            if (stream != null) {
                try {
                    stream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    static void selectFilterView(ImageFilterActivity activity, TextView view) {
        if (activity.selectedView == null) {
            activity.selectedView = view;
        }
        activity.selectedView.setBackgroundResource(R.drawable.filter_item_bg);
        activity.selectedView.setTextColor(activity.getResources().getColor(R.color.filter_text_normal));
        view.setBackgroundResource(R.color.filter_item_selected_bg);
        view.setTextColor(activity.getResources().getColor(R.color.filter_text_selected));
        activity.selectedView = view;
    }

    final void showFilterPopupOnUiThread() {
        runOnUiThread(new ShowFilterPopupRunnable(this));
    }

    static void hideFilterPopupOnUiThread(ImageFilterActivity activity) {
        activity.runOnUiThread(new DismissFilterPopupRunnable(activity));
    }

    static void startShareActivity(ImageFilterActivity activity) {
        Intent intent = new Intent();
        intent.setClassName(activity, ShareMomentActivity.class.getName());
        intent.setAction("zalronix.intent.action.SHARE");
        intent.putExtra("moment_type", activity.momentType);
        intent.putExtra("media", activity.savePath);
        Log.d(logTag, "start ShareMomentActivity");
        Log.d(logTag, "start recycleBitmap");
        if (activity.imageView != null) {
            activity.imageView.setImageBitmap(null);
        }
        if (activity.changedBitmap != null && !activity.changedBitmap.isRecycled()) {
            Log.d(logTag, "recycle changedBitmap");
            activity.changedBitmap.recycle();
            activity.changedBitmap = null;
        }
        if (activity.originBitmap != null && !activity.originBitmap.isRecycled()) {
            Log.d(logTag, "recycle originBitmap");
            activity.originBitmap.recycle();
            activity.originBitmap = null;
        }
        if (activity.rawBitmap != null && !activity.rawBitmap.isRecycled()) {
            Log.d(logTag, "recycle savedRawBitmap");
            activity.rawBitmap.recycle();
            activity.rawBitmap = null;
        }
        if (activity.filterBitmap != null && !activity.filterBitmap.isRecycled()) {
            Log.d(logTag, "recycle savedFilterBitmap");
            activity.filterBitmap.recycle();
            activity.filterBitmap = null;
        }
        activity.finish();
        activity.startActivity(intent);
    }

    static void applyFilterInBackground(ImageFilterActivity activity) {
        System.gc();
        activity.showFilterPopupOnUiThread();
        activity.handler = new FilterResultHandler(activity);
        new FilterThread(activity).start();
    }

    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.zoom_enter, R.anim.zoom_exit);
    }

    public void onCreate(Bundle savedInstanceState) {
        System.gc();
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.filter);

        DisplayMetrics outMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(outMetrics);

        imageView = (ImageView) findViewById(R.id.image_filter);
        mediaPath = getIntent().getStringExtra("media");
        originBitmap = decodeScaledBitmap(mediaPath, getWindowManager().getDefaultDisplay().getWidth(),
                Bitmap.Config.RGB_565);
        if (originBitmap == null) {
            MediaUtils.showToast(getApplicationContext(), R.string.error_image);
            finish();
            return;
        } else {
            imageView.setImageBitmap(originBitmap);
        }

        momentType = getIntent().getIntExtra("moment_type", 0);
        if (momentType == 1) {
            savePath = mediaPath;
        } else if (momentType == 2) {
            savePath = getExternalCacheDir().getAbsolutePath() + "/photo_tmp.jpg";
        } else {
            finish();
            return;
        }

        TextView scale1 = (TextView) findViewById(R.id.effect_origin);
        TextView lomo = (TextView) findViewById(R.id.effect_lomo);
        TextView gray = (TextView) findViewById(R.id.effect_gray);
        TextView instant = (TextView) findViewById(R.id.effect_oldtime);
        TextView dof = (TextView) findViewById(R.id.effect_diana);
        TextView smooth = (TextView) findViewById(R.id.effect_sketch);

        scale1.setOnClickListener(clickListener);
        lomo.setOnClickListener(clickListener);
        gray.setOnClickListener(clickListener);
        instant.setOnClickListener(clickListener);
        dof.setOnClickListener(clickListener);
        smooth.setOnClickListener(clickListener);

        ImageView back = (ImageView) findViewById(R.id.filter_close);
        back.setOnClickListener(clickListener);
        ImageView more = (ImageView) findViewById(R.id.filter_accept);
        more.setOnClickListener(clickListener);
    }

    protected void onDestroy() {
        Log.d(logTag, "onDestroy");
        if (popup != null && popup.isShowing()) {
            popup.dismiss();
            popup = null;
        }
        super.onDestroy();
    }

    public void onPause() {
        super.onPause();
        Log.d(logTag, "onPause");
        com.umeng.analytics.MobclickAgent.onPause(this);
    }

    public void onResume() {
        Log.d(logTag, "onResume");
        super.onResume();
        if (filterIndex != 0) {
            imageView.setImageBitmap(changedBitmap);
        } else {
            imageView.setImageBitmap(originBitmap);
        }
        com.umeng.analytics.MobclickAgent.onResume(this);
    }
}
