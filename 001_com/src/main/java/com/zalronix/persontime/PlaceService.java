/*
 * Fetches nearby locations and a static map image over HTTP through HttpHelper. Both methods are
 * static and need no instance; getInstance only hands out one lazily made object. Each method
 * wraps an IOException in a plain Exception for the caller.
 */
package com.zalronix.persontime;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.json.JSONException;
import org.json.JSONObject;

public final class PlaceService
{
	private static PlaceService instance = null;
	public static String SEARCH_URL = "http://api.jiepang.com/v1/locations/search";
	public static String STATIC_MAP_URL = "http://maps.google.com/maps/api/staticmap";

	private PlaceService()
	{
		
	}
	
	public static synchronized PlaceService getInstance()
	{
		if (instance == null) {
			instance = new PlaceService();
		}
		return instance;
	}
	
	/**
	 * Sends lat, lon and a count of 30 as a GET query and returns the raw response body on status
	 * 200.
	 */
	public static String searchLocations(Context context, double lat, double lon) throws Exception
	{
		try {
			OrderedBundle parameters = new OrderedBundle();
			parameters.put("lat", String.valueOf(lat));
			parameters.put("lon", String.valueOf(lon));
			parameters.put("count", "30");
			HttpResponse response = HttpHelper.executeRequest(context, SEARCH_URL, "GET", parameters, null);
			if (response.getStatusLine().getStatusCode() != 200) {
				String content = HttpHelper.readResponseBody(response);
				// On any other status the body is parsed for "error" and "error_code". If parsing
				// fails they stay null and 0, so the exception message reads "null0".
				int errorCode = 0;
				String errorString = null;
				try {
					JSONObject result = new JSONObject(content);
					errorString = result.getString("error");
					errorCode = result.getInt("error_code");
				} catch (JSONException e) {
					e.printStackTrace();
				}
				throw new Exception(errorString + errorCode);
			} else {
				return HttpHelper.readResponseBody(response);
			}
		} catch (IOException e) {
			e.printStackTrace();
			throw new Exception(e);
		}
	}
	
	/**
	 * Returns null when the status isn't 200 or when the body can't be decoded as an image.
	 */
	public static Bitmap fetchStaticMap(Context context, double centerLat, double centerLon) throws Exception
	{
		Bitmap staticMapImage = null;
		
		try {
			OrderedBundle parameters = new OrderedBundle();
			// For example, 31.2 and 121.5 give center "31.2,121.5", and the same point gets a red
			// mid-size marker. encodeParams percent-encodes the ',' and '|' characters.
			parameters.put("center", centerLat + "," + centerLon);
			parameters.put("zoom", 16 + "");
			parameters.put("size", "600x400");
			parameters.put("sensor", "false");
			parameters.put("format", "jpg");
			parameters.put("markers", "size:mid|color:red|" + centerLat + "," + centerLon);
			parameters.put("language", "zh");
			HttpResponse response = HttpHelper.executeRequest(context, STATIC_MAP_URL, "GET", parameters, null);
			if (response.getStatusLine().getStatusCode() == 200) {
				staticMapImage = BitmapFactory.decodeStream(response.getEntity().getContent());
			}
		} catch (IOException e) {
			e.printStackTrace();
			throw new Exception(e);
		}
		
		return staticMapImage;
	}
}
