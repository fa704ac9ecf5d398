/*
 * Shows the progress dialog of an album export to an APK file, for the album named by the
 * "albumUUID" and "albumName" extras. onCreate hides both buttons and, through a Handler, runs
 * startTask one second later; startTask is an AlbumExportStarter holding this activity. The static
 * helpers take the activity as argument: createExportPath fixes fileName and returns the output
 * path, while postMessage and postDone hand popup work to the UI thread through runOnUiThread, so
 * any thread may call them. The back key does nothing until backEnabled is true, and a result for
 * requestCode1016 closes the activity.
 */
package com.zalronix.persontime.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zalronix.persontime.R;
import com.zalronix.persontime.ResultClickListener;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;

public class AlbumExportApkActivity extends Activity {
	String albumUuid, albumName, fileName;
	Handler handler;
	Runnable startTask = new AlbumExportStarter(this);
	PopupWindow popupWindow;
	int progress = 0;
	/**
	 * Starts false; while it stays false, onBackPressed drops the back key.
	 */
	boolean backEnabled;
	
    // Builds a timestamped file name and returns its path on external storage.
    static String createExportPath(AlbumExportApkActivity activity) {
        long currentTimeMillis = System.currentTimeMillis();
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(currentTimeMillis);
        // The name is "Album_" plus 14 digits of local date and time down to the second, then
        // ".apk"; it is kept in fileName as well as returned inside the full path.
        activity.fileName = "Album_" + new SimpleDateFormat("yyyyMMddHHmmss").format(calendar.getTime()) + ".apk";
        return Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + activity.fileName;
    }

    static void postMessage(AlbumExportApkActivity activity, String message) {
        activity.runOnUiThread(new ShowExportPopupRunnable(activity, message));
    }

    static void postDone(AlbumExportApkActivity activity) {
        activity.runOnUiThread(new DismissExportPopupRunnable(activity));
    }
   
    @Override    
    protected void onCreate(Bundle savedInstanceState) {        
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        
        setContentView(R.layout.album_export_dialog_apk); 
        
        Intent intent = getIntent();
        albumUuid = intent.getStringExtra("albumUUID");
        albumName = intent.getStringExtra("albumName");
        
        ((TextView)findViewById(R.id.frameTitle)).setText(R.string.dialog_title_exporting_apk);
        
        Button closeButton = (Button) findViewById(R.id.leftBtn);
        closeButton.setVisibility(View.GONE);
        
        Button doneButton = (Button) findViewById(R.id.rightBtn);
        doneButton.setVisibility(View.GONE);
        
        handler = new Handler();
        // The Handler is made on the main thread, so startTask runs there, one second after
        // onCreate has returned.
        handler.postDelayed(startTask, 1000);
    }

    @Override
    public void onBackPressed() {
        if (backEnabled)
            super.onBackPressed();
    }
    
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    	// RESULT_OK and RESULT_CANCELED both finish; other result codes and other request codes
    	// leave the activity open.
    	if (requestCode == ResultClickListener.requestCode1016) {
            if (resultCode == Activity.RESULT_OK) {
                finish();
            } else if (resultCode == Activity.RESULT_CANCELED) {
                finish();
            }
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
