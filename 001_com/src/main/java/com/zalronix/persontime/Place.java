/*
 * Models a place and carries its identity across an Intent. putPlacesExtras stores a "COUNT" extra
 * and one Bundle per place, and getPlacesExtras reads them back under the same keys.
 */
package com.zalronix.persontime;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;

import java.util.List;

public final class Place
{
	/**
	 * Same layout as Person.putPeopleExtras, with "PLACE-i" keys. Only uuid and name are carried,
	 * so mapBitmap, address and coordinates are lost.
	 */
	public static void putPlacesExtras(Intent intent, List places)
	{
		if (places == null || places.size() <= 0) {
			return;
		}
		
		intent.putExtra("COUNT", places.size());
		for (int i = 0; i < places.size(); i++) {
			String key = "PLACE-" + i;
			Place place = (Place)places.get(i);
			Bundle bundle = new Bundle();
			if (place.uuid != null) {
				bundle.putString("UUID", place.uuid); 
			}
			if (place.name != null) {
				bundle.putString("NAME", place.name);
			}
			intent.putExtra(key, bundle);
		}
	}
	
	public static void getPlacesExtras(Intent intent, List places)
	{
		if (places == null) {
			return;
		}
		
		// Places are appended to the caller's list. Each rebuilt place has only uuid and name,
		// with a null bitmap and path and zero coordinates.
		int count = intent.getIntExtra("COUNT", 0);
		if (count > 0) {
			for (int i = 0; i < count; i++) {
				String key = "PLACE-" + i;
				Bundle bundle = intent.getBundleExtra(key);
				Place place = new Place();
				if (bundle.getString("UUID") != null) {
					place.uuid = bundle.getString("UUID");
				}
				if (bundle.getString("NAME") != null) {
					place.name = bundle.getString("NAME");
				}
				places.add(place);
			}
		}
	}
	
	public String uuid;
	
	public String name;
	
	public Bitmap mapBitmap;
	
	public String mapPath;
	
	public String address;
	
	public double latitude;

	public double longitude;
}
