/*
 * Loads a map image for the share screen's location off the UI thread and shows it in the map
 * view. A location with a uuid reads a JPEG from a map folder on external storage. One without a
 * uuid asks PlaceService for a static map by latitude and longitude. The result code, 0 or 1,
 * tells onPostExecute whether to show the bitmap and copy it into the location.
 */
package com.zalronix.persontime.activities;

import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Environment;
import android.widget.ImageView;

import com.zalronix.persontime.PlaceService;
import com.zalronix.persontime.R;

import java.io.File;

final class LoadMapTask extends AsyncTask {
    final ShareMomentActivity activity;

    LoadMapTask(ShareMomentActivity activity) {
        super();
        this.activity = activity;
    }

    private Integer loadMap() {
        // Path example: a uuid of abc gives the external storage root, then zhencang/map/abc.jpg.
        if (activity.location.uuid != null) {
            final String zhencangPath = Environment
                    .getExternalStorageDirectory().getAbsolutePath()
                    + File.separator + "zhencang";
            final String mapPath = zhencangPath + File.separator
                    + "map" + File.separator
                    + activity.location.uuid + ".jpg";
            activity.mapBitmap = BitmapFactory.decodeFile(mapPath);
        } else {
            final PlaceService placeService = PlaceService.getInstance();
            try {
                activity.mapBitmap = placeService.fetchStaticMap(
                        activity.getApplicationContext(),
                        activity.location.latitude,
                        activity.location.longitude);
            } catch (final Exception e) {
                // A fetch failure returns 1 before mapBitmap is assigned, so the field keeps its
                // old value and onPostExecute changes nothing.
                return 1;
            }
        }
        return 0;
    }

    @Override
    protected final Object doInBackground(final Object[] params) {
        return loadMap();
    }

    @Override
    protected final void onPostExecute(final Object result) {
        if (((Integer) result).intValue() == 0) {
            final ImageView placeMap = (ImageView) activity.findViewById(R.id.img_map);
            placeMap.setImageBitmap(activity.mapBitmap);
            activity.location.mapBitmap = activity.mapBitmap;
        }
    }
}
