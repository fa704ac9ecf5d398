/*
 * Looks up places near one coordinate pair in the background and adds them to the place list. Each
 * "items" entry in the JSON reply becomes a Place, unless the activity already has it saved. The
 * status code decides whether the list is updated or an error toast shown. The popup is dismissed
 * either way.
 */
package com.zalronix.persontime.activities;

import android.os.AsyncTask;
import android.util.Log;

import com.zalronix.persontime.Place;
import com.zalronix.persontime.PlaceService;

import org.json.JSONArray;
import org.json.JSONObject;

final class PlaceSearchTask extends AsyncTask
{
  final PlaceChooseActivity activity;
  /**
   * Index 0 holds latitude and index 1 longitude, as PlaceLocationListener builds it.
   */
  double[] location;

  PlaceSearchTask(PlaceChooseActivity paramPlaceChooseActivity, double[] paramArrayOfDouble)
  {
    this.activity = paramPlaceChooseActivity;
    this.location = paramArrayOfDouble;
  }

  private Integer loadPlaces()
  {
	try
	{
	  // The instance is not used; searchLocations is called statically.
	  PlaceService.getInstance();
	  String str1 = PlaceService.searchLocations(this.activity.getApplicationContext(), this.location[0], this.location[1]);
	  Log.d("doInBackground", "response: " + str1);
	  // Any missing key or parse error jumps to the catch and returns -1.
	  JSONArray localJSONArray = new JSONObject(str1).getJSONArray("items");
	  for (int i = 0; i < localJSONArray.length(); i++)
	  {
	    String str2 = localJSONArray.getJSONObject(i).getString("name");
	    double d1 = localJSONArray.getJSONObject(i).getDouble("lon");
	    double d2 = localJSONArray.getJSONObject(i).getDouble("lat");
	    Place localPlace = new Place();
	    localPlace.name = str2;
	    localPlace.longitude = d1;
	    localPlace.latitude = d2;
	    // Places already saved are skipped, so a saved place is not listed twice.
	    if (!PlaceChooseActivity.isSavedPlace(this.activity, localPlace))
	      this.activity.searchResults.add(localPlace);
	  }
	}
	catch (Exception localException)
	{
	  localException.printStackTrace();
	  // Places added before the failure stay in searchResults, but onPostExecute does not add them
	  // to the adapter.
	  return Integer.valueOf(-1);
	}
	return Integer.valueOf(0);
  }

  protected final Object doInBackground(Object[] paramArrayOfObject)
  {
    return loadPlaces();
  }

  protected final void onPostExecute(Object paramObject)
  {
    if (((Integer)paramObject).intValue() == 0)
    {
      this.activity.placeAdapter.addPlaces(this.activity.searchResults);
      this.activity.placeAdapter.notifyDataSetChanged();
    }
    else if (!this.activity.isFinishing())
    {
      MediaUtils.showToast(this.activity.getApplicationContext(), 2131165319);
    }
    // The popup is dismissed on success and on failure alike.
    this.activity.dismissPopup();
  }
}
