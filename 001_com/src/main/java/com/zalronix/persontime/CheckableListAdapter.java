/*
 * Backs a list of Place entries that the user can check, with a leading header row holding the
 * no-choice string. A boolean array parallel to the entries tracks check state by position:
 * markChecked seeds it by matching uuids, setChecked changes it, and getCheckedItems gathers the
 * checked Places. Each row's kind comes from whether its entry is a String (header) or not
 * (Place), and that kind picks both the layout and how the row is bound.
 */
package com.zalronix.persontime;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class CheckableListAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	/**
	 * Holds the header String at index 0 followed by the supplied items, and stays empty when no
	 * items are given, so no header is shown.
	 */
	private List entries;
	/**
	 * Indexed like entries and sized once in the constructor, so its length never changes
	 * afterwards.
	 */
	private boolean[] checked;

	public CheckableListAdapter(Context context, List items) {
		this.entries = new ArrayList();
		// For items [a, b], entries become [header, a, b] and checked gets length 3.
		if ((items != null) && (items.size() > 0)) {
			String noSelection = context.getResources().getString(
					R.string.no_choice);
			this.entries.add(noSelection);
			this.entries.addAll(items);
		}
		checked = new boolean[this.entries.size()];
		Arrays.fill(checked, false);
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public List getCheckedItems() {
		List sel = new ArrayList();
		for (int i = 0; i < checked.length; i++) {
			if (checked[i]) {
				sel.add((Place) entries.get(i));
			}
		}
		return sel;
	}

	public void setChecked(int position, boolean value) {
		checked[position] = value;
	}

	/**
	 * Each selected Place is matched to the first entry with an equal non-null uuid, and
	 * selections with no match or a null uuid are skipped. Marking only adds checks and never
	 * clears any.
	 */
	public void markChecked(List selectedPlaces) {
		for (int i = 0; i < selectedPlaces.size(); i++) {
			int index = -1;
			Place p = (Place) selectedPlaces.get(i);
			for (int j = 0; j < entries.size(); j++) {
				Object obj = entries.get(j);
				if (obj instanceof Place) {
					Place toMatch = (Place) obj;
					if (p.uuid != null
							&& toMatch.uuid != null
							&& p.uuid.equals(toMatch.uuid)) {
						index = j;
						break;
					}
				}
			}
			if (index >= 0) {
				checked[index] = true;
			}
		}
	}

	public boolean isChecked(int position) {
		return checked[position];
	}

	@Override
	public int getCount() {
		return entries.size();
	}

	@Override
	public Object getItem(int position) {
		return entries.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getViewTypeCount() {
		return 2; // 0: group tag; 1: normal item
	}

	@Override
	public int getItemViewType(int position) {
		Object obj = getItem(position);
		// The header String is view type 0 and every other entry is type 1, matching the two types
		// reported by getViewTypeCount.
		if (obj instanceof String) {
			return 0;
		}
		return 1;
	}

	@Override
	public boolean isEnabled(int position) {
		// Disabling type 0 keeps the header row from being clicked or checked.
		if (getItemViewType(position) == 0) {
			return false;
		}
		return true;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled view comes from the pool for its own row type, so it already has the right
		// layout and only needs binding.
		if (convertView == null) {
			if (getItemViewType(position) == 0) {
				convertView = inflater
						.inflate(R.layout.cell_section_text, parent, false);
			} else {
				convertView = inflater.inflate(
						R.layout.cell_checkable_textview, parent, false);
			}
		}
		Object data = entries.get(position);
		if (data != null) {
			if (getItemViewType(position) == 0) { // a group tag
				TextView textView = (TextView) convertView
						.findViewById(R.id.sectionText);
				textView.setText((String) data);
			} else {
				CheckedTextView textView = (CheckedTextView) convertView
						.findViewById(R.id.checkedTextView);
				String txt = ((Place) data).name;
				// A Place without a name shows as an empty row instead of passing null to setText.
				if (txt == null) {
					txt = "";
				}
				textView.setChecked(checked[position]);
				textView.setText(txt);
			}
		}
		return convertView;
	}

}
