/*
 * Handles location fixes for the place picker. It stores the coordinates on the activity, starts a
 * nearby-place search for them and stops further updates.
 */
package com.zalronix.persontime.activities;

import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;
import android.util.Log;

final class PlaceLocationListener
  implements LocationListener
{
  final PlaceChooseActivity activity;

  PlaceLocationListener(PlaceChooseActivity paramPlaceChooseActivity)
  {
    this.activity = paramPlaceChooseActivity;
  }

  public final void onLocationChanged(Location paramLocation)
  {
    Log.d("onLocationChanged", "location: " + paramLocation);
    // These coordinates also serve as PlaceConfirmListener's fallback when no listed place is
    // used.
    this.activity.latitude = paramLocation.getLatitude();
    this.activity.longitude = paramLocation.getLongitude();
    double[] arrayOfDouble = new double[2];
    arrayOfDouble[0] = this.activity.latitude;
    arrayOfDouble[1] = this.activity.longitude;
    new PlaceSearchTask(this.activity, arrayOfDouble).execute(new Void[0]);
    // Updates are removed after the first fix, so each request leads to one search.
    this.activity.removeLocationUpdates();
  }

  public final void onProviderDisabled(String paramString)
  {
  }

  public final void onProviderEnabled(String paramString)
  {
    Log.d("onProviderEnabled", "provider: " + paramString);
  }

  public final void onStatusChanged(String paramString, int paramInt, Bundle paramBundle)
  {
    Log.d("onStatusChanged", "status: " + paramInt);
  }
}
