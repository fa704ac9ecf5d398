package com.zalronix.persontime.activities;

import android.app.Activity;
import android.content.Context;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zalronix.persontime.Place;
import com.zalronix.persontime.PlaceListAdapter;
import com.zalronix.persontime.R;
import com.zalronix.persontime.TimelineStore;

import java.util.ArrayList;
import java.util.List;

public class PlaceChooseActivity extends Activity {
    private static String logTag = "PlaceChooseActivity";
    private Button confirmButton;
    private ListView placeListView;
    double longitude;
    double latitude;
    boolean addPlaceMode;
    Handler handler;
    LocationManager locationManager;
    List savedPlaces;
    List searchResults;
    PlaceListAdapter placeAdapter;
    EditText searchInput;
    View loadingView;
    PopupWindow popup;
    int selectedPosition;
    Runnable locationTimeout;
    private final LocationListener locationListener;
    Runnable fallbackTask;

    public PlaceChooseActivity() {
        super();
        selectedPosition = -1;
        addPlaceMode = false;
        locationTimeout = new PlaceTimeoutRunnable(this);
        locationListener = new PlaceLocationListener(this);
        fallbackTask = new PlaceErrorRunnable(this);
    }

    final void cleanUp() {
        dismissPopup();
        if (handler != null) {
            handler.removeCallbacks(locationTimeout);
        }
        removeLocationUpdates();
    }

    static boolean isSavedPlace(PlaceChooseActivity activity, Place place) {
        boolean saved = false;
        if (activity.savedPlaces != null) {
            for (int i = 0; i < activity.savedPlaces.size(); i++) {
                if (place.name.equals(((Place) activity.savedPlaces.get(i)).name)) {
                    return true;
                }
            }
            return saved;
        }
        return saved;
    }

    static boolean adapterContainsPlace(PlaceChooseActivity activity, String name) {
        boolean contains = false;
        for (int i = 0; i < activity.placeAdapter.getCount(); i++) {
            if (activity.placeAdapter.getItemViewType(i) == 1
                    && ((Place) activity.placeAdapter.getItem(i)).name.equals(name)) {
                contains = true;
                break;
            }
        }
        return contains;
    }

    final void dismissPopup() {
        runOnUiThread(new DismissPlacePopupRunnable(this));
    }

    static void updateOnUiThread(PlaceChooseActivity activity, String text) {
        activity.runOnUiThread(new PlaceUpdateRunnable(activity, text));
    }

    final void removeLocationUpdates() {
        if (locationManager != null) {
            locationManager.removeUpdates(locationListener);
        }
    }

    public void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        String action = getIntent().getAction();
        if (action != null && action.equals("zalronix.intent.action.ADD_PLACE")) {
            addPlaceMode = true;
        }
        setContentView(R.layout.choose_place);
        loadingView = findViewById(R.id.loading_view);

        TextView title = (TextView) findViewById(R.id.head_title);
        title.setText(R.string.choose_place);

        Button button = (Button) findViewById(R.id.head_left);
        button.setText(R.string.btn_cancel);
        button.setOnClickListener(new PlaceCancelListener(this));

        searchInput = (EditText) findViewById(R.id.place_search_input);
        confirmButton = (Button) findViewById(R.id.head_right);
        confirmButton.setText(R.string.btn_done);
        confirmButton.setOnClickListener(new PlaceConfirmListener(this));

        placeListView = (ListView) findViewById(R.id.place_list);
        placeListView.setFastScrollEnabled(true);
        placeListView.setFocusable(true);
        placeListView.setFocusableInTouchMode(true);
        placeListView.setOnItemClickListener(new PlaceItemClickListener(this));

        handler = new Handler();
        savedPlaces = TimelineStore.getInstance(getApplicationContext()).getPlaces();
        searchResults = new ArrayList();
        placeAdapter = new PlaceListAdapter(getApplicationContext(), savedPlaces, searchResults);
        placeListView.setAdapter(placeAdapter);
        locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);

        boolean requestLocation = false;
        if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            requestLocation = true;
            locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0, locationListener);
            if (locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
                locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 0, 0, locationListener);
            }
        } else if (MediaUtils.isNetworkAvailable(getApplicationContext())
                && locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
            MediaUtils.showToast(getApplicationContext(), R.string.using_network_provider);
            locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 0, 0, locationListener);
            requestLocation = true;
        }

        if (!requestLocation) {
            handler.post(fallbackTask);
        } else {
            handler.postDelayed(locationTimeout, 1000);
        }
    }

    public void onDestroy() {
        Log.d(logTag, "onDestroy");
        super.onDestroy();
        cleanUp();
    }

    public void onPause() {
        Log.d(logTag, "onPause");
        super.onPause();
    }

    public void onResume() {
        Log.d(logTag, "onResume");
        super.onResume();
    }

    public void onStart() {
        Log.d(logTag, "onStart");
        super.onStart();
    }
}
