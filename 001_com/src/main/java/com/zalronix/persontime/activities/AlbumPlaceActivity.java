/*
 * Lets the user check several places in a list. onCreate loads every place from TimelineStore into
 * a CheckableListAdapter on a multiple-choice ListView, then reads the places already chosen from
 * the intent with Place.getPlacesExtras and marks them checked. The close button, the done button
 * and item clicks each get their own listener holding this activity, and the lifecycle overrides
 * only log.
 */
package com.zalronix.persontime.activities;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.Window;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.zalronix.persontime.CheckableListAdapter;
import com.zalronix.persontime.Place;
import com.zalronix.persontime.R;
import com.zalronix.persontime.TimelineStore;

import java.util.ArrayList;
import java.util.List;

/**
 * Displays a list of places and makes them checkable.
 */
public class AlbumPlaceActivity extends Activity {
    private static String TAG = "AlbumPlaceActivity";
    private List places;
    /**
     * Package-private, unlike the other fields, so other code in this package can reach it.
     */
    CheckableListAdapter adapter;
    private ListView listView;
    private Button doneButton;
    
    public static String UUID_LIST_KEY = "UUID_LIST";
    public static String NAME_LIST_KEY = "NAME_LIST";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Called before super.onCreate; what matters is that it comes before setContentView below.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);;
        setContentView(R.layout.album_place_select);

        ((TextView)findViewById(R.id.frameTitle)).setText(R.string.myplaces);

        Button closeButton = (Button) findViewById(R.id.leftBtn);
        closeButton.setText(R.string.btn_close);
        closeButton.setOnClickListener(new AlbumPlaceCancelListener(this));
        
        doneButton = (Button) findViewById(R.id.rightBtn);
        doneButton.setText(R.string.btn_done);
        doneButton.setOnClickListener(new AlbumPlaceConfirmListener(this));


        listView = (ListView) findViewById(R.id.listView);
        listView.setFastScrollEnabled(true);
        listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        listView.setFocusable(true);
        listView.setFocusableInTouchMode(true);
        listView.setOnItemClickListener(new AlbumPlaceItemClickListener(this));

        places = TimelineStore.getInstance(getApplicationContext()).getPlaces();
        // The adapter gets the application context, not this activity.
        adapter = new CheckableListAdapter(getApplicationContext(), places);
        
        listView.setAdapter(adapter);
        
        // Filled in place by getPlacesExtras, then marked once the adapter is attached to the
        // list.
        ArrayList selectedPlaces = new ArrayList();
        Place.getPlacesExtras(getIntent(), selectedPlaces);
        adapter.markChecked(selectedPlaces);
    }
    
    
    
    @Override
    public void onDestroy() {
        Log.d(TAG, "onDestroy");
        super.onDestroy();
    }

    
    @Override
    public void onPause() {
        Log.d(TAG, "onPause");
        super.onPause();
    }
    
    
    @Override
    public void onResume() {
        Log.d(TAG, "onResume");
        super.onResume();
    }
}
