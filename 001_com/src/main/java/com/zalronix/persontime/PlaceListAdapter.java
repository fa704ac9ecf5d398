/*
 * Supplies a list of places and locations separated by string header rows. The constructor lays
 * out items once. getView renders a header's text or a place's name, choosing the layout by
 * whether the row is a String.
 */
package com.zalronix.persontime;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public final class PlaceListAdapter extends BaseAdapter
{
	private Context context;
	private List items;
	private LayoutInflater inflater;
	
	public PlaceListAdapter(Context context, List places, List locations)
	{
		super();
		
		this.context = context;
		
		this.items = new ArrayList();
		
		// The places header appears only when there are places, but the location header is always
		// added, even with no locations. For example, 2 places and no locations give header,
		// place, place, header: 4 rows.
		if (places != null && places.size() > 0) {
			this.items.add(context.getResources().getString(R.string.place_list_activity_header_place));
			this.items.addAll(places);
		}
		
		this.items.add(context.getResources().getString(R.string.place_list_activity_header_location));
		
		if (locations != null && locations.size() > 0) {
			this.items.addAll(locations);
		}
		
		this.inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	
	/**
	 * New places go after every existing row, so they fall under the location header.
	 */
	public final void addPlaces(List places)
	{
		this.items.addAll(places);
	}
	
	@Override 
	public final int getCount()
	{
		return this.items.size();
	}
	
	@Override
	public final Object getItem(int position)
	{
		return this.items.get(position);
	}
	
	@Override
	public final long getItemId(int position)
	{
		return position;
	}
	
	@Override
	public final int getItemViewType(int position)
	{
		Object item = getItem(position);
		if (item instanceof String) {
			return 0;
		} else {
			return 1;
		}
	}
	
	@Override
	public final int getViewTypeCount()
	{
		return 2;
	}
	
	@Override
	public final boolean isEnabled(int position)
	{
		// Header rows are disabled so they can't be selected.
		if (getItemViewType(position) == 0) {
			return false;
		} else {
			return true;
		}
	}
	
	@Override
	public final View getView(int position, View convertView, ViewGroup parent)
	{
		View view = convertView;
		if (view == null) {
			if (getItemViewType(position) == 0) {
				view = this.inflater.inflate(R.layout.place_list_activity_list_header, parent, false);
			} else {
				view = this.inflater.inflate(R.layout.place_list_activity_list_item, parent, false);
			}
		}
		
		Object item = this.items.get(position);
		
		// A null row returns the view without binding it.
		if (item == null) {
			return view;
		}
		
		if (getItemViewType(position) == 0) {
			((TextView)view.findViewById(R.id.header)).setText((CharSequence)item);
		} else {
			TextView name = (TextView)view.findViewById(R.id.name);
			Place location = (Place)item;
			name.setText(location.name == null ? "" : location.name);
		}
		
		return view;
	}
}
