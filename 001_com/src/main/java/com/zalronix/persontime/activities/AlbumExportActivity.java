/*
 * Shows the dialog where the user picks how to export one album, reading the album's id and name
 * from the "albumUUID" and "albumName" intent extras. The APK, ZIP and image option views share
 * one click listener, the left button cancels through its own listener and the right button is
 * hidden, while analytics sessions open in onResume and close in onPause.
 */
package com.zalronix.persontime.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.zalronix.persontime.R;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class AlbumExportActivity extends Activity{
	private static String TAG = "AlbumExportActivity";
	
	String albumUuid, albumName;
	View apkOption, zipOption, imageOption;
	
	List items = new ArrayList();


	/**
	 * Built during field initialisation, before onCreate runs, with a reference to this activity;
	 * onCreate hands this one instance to all three option views.
	 */
	View.OnClickListener clickListener = new ExportTypeClickListener(this); 
	
    @Override    
    protected void onCreate(Bundle savedInstanceState) {        
        super.onCreate(savedInstanceState);
        // Has to come before setContentView, because Android refuses window features requested
        // after content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        
        setContentView(R.layout.album_export_dialog); 
        
        Intent intent = getIntent();
        albumUuid = intent.getStringExtra("albumUUID");
        albumName = intent.getStringExtra("albumName");
        
        ((TextView)findViewById(R.id.frameTitle)).setText(R.string.dialog_title_export);
        
        apkOption = (View) findViewById(R.id.APKType);
        zipOption = (View) findViewById(R.id.zipType);
        imageOption = (View) findViewById(R.id.imagesType);
        
        apkOption.setOnClickListener(clickListener);

        zipOption.setOnClickListener(clickListener);

        imageOption.setOnClickListener(clickListener);

        Button closeButton = (Button) findViewById(R.id.leftBtn);
        closeButton.setText(R.string.btn_cancel);
        closeButton.setOnClickListener(new ExportCancelListener(this));
        
        Button doneButton = (Button) findViewById(R.id.rightBtn);
        // INVISIBLE rather than GONE, so the button still takes up its space in the layout.
        doneButton.setVisibility(View.INVISIBLE);
        
    }

    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
    
    @Override
    public void onPause() {
        super.onPause();
        // Called in onPause, paired with MobclickAgent.onResume in onResume.
        MobclickAgent.onPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }
}
