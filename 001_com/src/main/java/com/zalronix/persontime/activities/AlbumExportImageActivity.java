/*
 * Builds a view layout of one album, captures views as bitmaps, saves a bitmap to the gallery and
 * then offers to share the saved image. onCreate collects the album's records that have no video,
 * paging through TimelineStore, and starts an ExportImageDelayThread; the SaveBitmapThread worker
 * and the AlbumExportImageHandler are built with the activity at field initialisation. Static
 * helpers, each taking the activity, add views to container: loadCover the cover frame with the
 * album name, addRecordView one record by 1-based position, addEndView the closing view.
 * saveToGallery stores a bitmap as a JPEG and sets imagePath, and showShareDialog asks whether to
 * share that file. Back presses are ignored until showShareDialog sets backEnabled.
 */
package com.zalronix.persontime.activities;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zalronix.persontime.R;
import com.zalronix.persontime.ResultClickListener;
import com.zalronix.persontime.TimeRecord;
import com.zalronix.persontime.TimelineStore;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class AlbumExportImageActivity extends Activity {
	static String TAG = "AlbumExportImageActivity";

	String albumUuid;
	String albumName;
	LinearLayout container;
	PopupWindow progressPopup;
	boolean backEnabled;
	Bitmap bitmap;
	Canvas canvas;
	/**
	 * Set by loadCover to the cover and then replaced by each photo that addRecordView decodes, so
	 * it holds the last bitmap added.
	 */
	Bitmap coverImage;
	int totalHeight = 0;
	int pageLoadedMessage = 0;
	int loadPageMessage = 1;
	String imagePath;
	LinearLayout listContainer;
	List entries = new ArrayList();
	int index = 0;
	final int maxWidth = 360;
	/**
	 * Width in pixels that each record's photo is decoded and scaled to; the height follows the
	 * photo's aspect ratio.
	 */
	final int thumbWidth = 320;
	boolean measured = false;
	/**
	 * The album's records without a video, in the order the store pages them; addRecordView
	 * positions index into this list.
	 */
	List items;

    Thread worker = new SaveBitmapThread(this);
    
    /**
     * Activities are created on the main thread, so this Handler handles its messages there.
     */
    Handler uiHandler = new AlbumExportImageHandler(this);

    @Override    
    protected void onCreate(Bundle savedInstanceState) {        
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        
        Intent intent = getIntent();
        albumUuid = intent.getStringExtra("albumUUID");
        albumName = intent.getStringExtra("albumName");

        setContentView(R.layout.album_export_output);

        ((TextView)findViewById(R.id.frameTitle)).setText(R.string.dialog_title_exporting);

        Button closeButton = (Button) findViewById(R.id.leftBtn);
        closeButton.setVisibility(View.GONE);

        Button doneButton = (Button) findViewById(R.id.rightBtn);
        doneButton.setVisibility(View.GONE);

        container = (LinearLayout) findViewById(R.id.albumInnerLayout);

        // Only records whose videoPath is null are exported.
        items = new ArrayList();
        // Lower bound of the first query; each later query starts after the last timestamp seen.
        long startTime = 0;
        
        // Pages through the album. Each query starts after the timestamp of the last record of the
        // previous page, and the loop ends only when the store returns null.
        for (;;) {
            List list = TimelineStore.getInstance(getApplicationContext()).getAlbumMomentsAfter(albumUuid, startTime);
            // A non-null page must hold at least one record, since its last element's timestamp is
            // read below.
            if (list == null) {
                break;
            }
            
            int size = list.size();
            for (int i = 0; i < size; i++) {
                TimeRecord record = (TimeRecord)list.get(i);
                if (record.videoPath == null) {
                    // Records with neither video nor photo are kept too and appear as text only.
                    items.add(record);
                    
                }
            }
            // If a page ends with a record at timestamp 5000, the next call asks for moments after
            // 5000.
            startTime = ((TimeRecord) list.get(size - 1)).timestamp;
        }

        listContainer = (LinearLayout) findViewById(R.id.imageAlbumListView);

        (new ExportImageDelayThread(this)).start();
    }
    
    final boolean loadCover() {
        Bitmap cover;
    	try {
            // Reads <external storage>/zhencang/cover/<albumUuid>.jpg; decodeFile yields null for
            // a missing or undecodable file, and the frame is then added with an empty image.
            String path = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "zhencang" + File.separator + "cover" + File.separator + albumUuid + ".jpg";
            cover = BitmapFactory.decodeFile(path);
        } catch (OutOfMemoryError e) {
        	e.printStackTrace();
        	// On running out of memory nothing is added and coverImage is left as it was.
        	return false;
        }
            
        LayoutInflater inflater = (LayoutInflater)getLayoutInflater();
        View albumCoverLayout = inflater.inflate(R.layout.album_picture_frame, null);
        
        ImageView view = (ImageView)albumCoverLayout.findViewById(R.id.albumCover);
        view.setImageBitmap(cover);

        albumCoverLayout.findViewById(R.id.picNum).setVisibility(View.GONE);
        albumCoverLayout.findViewById(R.id.pic).setVisibility(View.GONE);
        TextView nameView = (TextView)albumCoverLayout.findViewById(R.id.albumName);
        nameView.setVisibility(View.VISIBLE);
        nameView.setText(this.albumName);

        container.addView(albumCoverLayout);
        coverImage = cover;
        
        return true;
    }
    
    /**
     * Returns null on OutOfMemoryError, and also when photoPath is null, in which case the
     * view's image is cleared.
     */
    final Bitmap setImageItem(ImageView imageView, int position)  {
    	TimeRecord item = (TimeRecord) items.get(position);
        // Local, shadowing the field of the same name.
        Bitmap bitmap = null;
        Bitmap rawBitmap = null;
        try {
            if (item.photoPath != null) {
            	// ARGB_8888 like the drawing cache it is drawn into: the host's renderer draws no RGB_565 bitmap.
            	rawBitmap = MediaUtils.decodeSampledBitmap(item.photoPath, thumbWidth, Bitmap.Config.ARGB_8888);
            	// Width fixed at 320, height scaled by the same ratio and truncated: a 400x300
            	// decode gives 320x240, and 333x250 gives 240.24, cut to 240.
            	bitmap = Bitmap.createScaledBitmap(rawBitmap, thumbWidth, (int)(thumbWidth / (double)rawBitmap.getWidth() * (double)rawBitmap.getHeight()), false);
                Log.d("setImageItem", "height: " + bitmap.getHeight());
                // The raw decode is freed at once, so that only the scaled copy stays in memory. A
                // decode already 320 wide is itself the scaled copy, and stays.
                if (rawBitmap != bitmap)
                    rawBitmap.recycle();
                // Cleared so that the OutOfMemoryError handler cannot recycle it again, or recycle
                // the bitmap now on display.
                rawBitmap = null;
            } 
            imageView.setImageBitmap(bitmap);
        } catch (OutOfMemoryError ex) {
        	ex.printStackTrace();
            if (rawBitmap != null) {
                rawBitmap.recycle();
                rawBitmap = null;
            }
            return null;
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return bitmap;
    }

    static void postDone(AlbumExportImageActivity activity) {
        activity.runOnUiThread(new DismissAlbumExportImageTipRunnable(activity));
    }

    // Inserts the bitmap as a JPEG into the media store and remembers its file path.
    static void saveToGallery(AlbumExportImageActivity activity, Bitmap bitmap) {
        Uri contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        // Capacity for the six values put below.
        ContentValues values = new ContentValues(6);
        values.put("title", activity.albumName);
        values.put("_display_name", activity.albumName);
        // The album name serves as title, display name and bucket name alike.
        values.put("bucket_display_name", activity.albumName);
        values.put("datetaken", Long.valueOf(System.currentTimeMillis()));
        values.put("mime_type", "image/jpeg");
        values.put("orientation", Integer.valueOf(0));
        ContentResolver contentResolver = activity.getContentResolver();
        // insert creates the media row and returns its Uri; the JPEG bytes are then written
        // through that Uri.
        Uri imageUri = contentResolver.insert(contentUri, values);
        try {
            OutputStream stream = activity.getContentResolver().openOutputStream(imageUri);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 95, stream);
            stream.close();
            // Reads back the "_data" column to learn the file path the media store chose; the loop
            // keeps the last row's value.
            Cursor cursor = contentResolver.query(imageUri, new String[]{"_id", "title", "_data"}, null, null, null);
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    activity.imagePath = cursor.getString(cursor.getColumnIndex("_data"));
                    Log.d(TAG, "dstImage path: " + activity.imagePath);
                }
                cursor.close();
            }
        } catch (Exception e) {
            // Failures are only logged, so imagePath keeps its earlier value, null if no save has
            // succeeded.
            Log.e(TAG, "exception while writing image", e);
        }
    }

    static void postMessage(AlbumExportImageActivity activity, String message) {
        activity.runOnUiThread(new AlbumExportImageTipRunnable(activity, message));
    }

    // Adds the view of the record at the given 1-based position to the album layout.
    static boolean addRecordView(AlbumExportImageActivity activity, int position) {
        // Position 1 is items.get(0).
        int itemIndex = position - 1;
        View view = activity.getLayoutInflater().inflate(R.layout.album_export_output_item, null);
        ImageView imageView = (ImageView) view.findViewById(R.id.itemImage);
        TextView dateView = (TextView) view.findViewById(R.id.itemDate);
        TextView textView = (TextView) view.findViewById(R.id.itemText);
        TextView placeView = (TextView) view.findViewById(R.id.itemPlace);
        TimeRecord record = (TimeRecord) activity.items.get(itemIndex);
        if (record.photoPath != null) {
            Bitmap bitmap = activity.setImageItem(imageView, itemIndex);
            if (bitmap == null) {
                // A failed decode returns false before the view is added, so nothing for this
                // record reaches the layout.
                return false;
            }
            activity.coverImage = bitmap;
        } else {
            imageView.setVisibility(View.GONE);
        }
        dateView.setText(MediaUtils.formatTime(record.timestamp));
        textView.setText(record.text);
        // The place line is hidden only when there are neither people nor a place.
        if (record.people == null && record.place == null) {
            placeView.setVisibility(View.GONE);
        } else {
            // Receives the record whenever people or place is set, so either one may still be null
            // here.
            placeView.setText(AlbumActivity.buildPeopleAndLocation(activity, record));
        }
        activity.container.addView(view);
        return true;
    }

    static void showShareDialog(AlbumExportImageActivity activity, String message) {
        // Set first, so the back key works from here on.
        activity.backEnabled = true;
        Intent intent = new Intent();
        intent.setClass(activity, DialogActivity.class);
        intent.putExtra("title", activity.getString(R.string.dialog_title_export));
        intent.putExtra("dialog_content", message);
        intent.putExtra("left_button", activity.getString(R.string.btn_close));
        intent.putExtra("right_button", activity.getString(R.string.btn_share_now));
        // The answer comes back to onActivityResult under requestCode1015.
        activity.startActivityForResult(intent, ResultClickListener.requestCode1015);
    }

    static boolean addEndView(AlbumExportImageActivity activity) {
        View view = activity.getLayoutInflater().inflate(R.layout.album_export_end, null);
        activity.container.addView(view);
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    	if (requestCode == ResultClickListener.requestCode1015) {
    		// OK opens AlbumShareActivity on the saved image path with request code 0; CANCELED
    		// finishes.
    		if (resultCode == RESULT_OK) {
    			Intent intent1 = new Intent();
    			intent1.setClass(this, AlbumShareActivity.class);
    			intent1.putExtra("albumImagePath", this.imagePath);
    			this.startActivityForResult(intent1, 0);
    		}
    		else if (resultCode == RESULT_CANCELED) {
    			finish();
    		}
    	}
    	else if (requestCode == 0) {
    		finish();
       	}
    }

    @Override
    public void onBackPressed() {
        if (backEnabled)
            super.onBackPressed();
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

    public static Bitmap captureView(View view) {
        view.setDrawingCacheEnabled(true);
        // Re-lays the view out at the origin with its current width and height, then builds and
        // returns its drawing-cache bitmap.
        view.layout(0, 0, view.getWidth(), view.getHeight());
        view.buildDrawingCache();
        return view.getDrawingCache();
    }
}
