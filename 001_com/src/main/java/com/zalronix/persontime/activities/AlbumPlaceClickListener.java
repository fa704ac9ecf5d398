/*
 * Opens AlbumPlaceActivity for a result under request code 1004. It hands over the album's
 * selected places as extras, so the picker starts with them.
 */
package com.zalronix.persontime.activities;

import android.content.Intent;
import android.view.View;

import com.zalronix.persontime.Place;

final class AlbumPlaceClickListener implements View.OnClickListener {
    final AddAlbumActivity activity;

    AlbumPlaceClickListener(AddAlbumActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        final Intent intent = new Intent();
        intent.setClassName("com.zalronix.persontime",
                AlbumPlaceActivity.class.getName());
        // A null or empty list skips the extras, so the picker opens with no preset places.
        if (activity.selectedLocations != null && activity.selectedLocations.size() > 0) {
            Place.putPlacesExtras(intent, activity.selectedLocations);
        }
        activity.startActivityForResult(intent, 1004);
    }
}
