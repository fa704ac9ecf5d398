/*
 * Backs a selectable list of people grouped under up to two string headers, system people first
 * and app people second, and also serves as a section indexer for fast scrolling. items mixes
 * header Strings and Person objects, and the checked array runs parallel to it by position. As a
 * result, setChecked, isChecked and checkPeople all take list positions that include header rows.
 * getSections builds the sorted sections array that getPositionForSection then reads, so it must
 * be called first.
 */
package com.zalronix.persontime;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.zalronix.persontime.activities.MediaUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public final class PersonSelectAdapter extends BaseAdapter implements SectionIndexer
{
	private Context context;
	private List items;
	/**
	 * Holds one flag per row of items, headers included; its length is fixed at construction.
	 */
	private boolean checked[];
	private Drawable defaultAvatar;
	private LayoutInflater inflater;
	private String sections[];
	/**
	 * Maps a pinyin initial to the position of the first person row carrying it; stays null when
	 * appPeople is null.
	 */
	private Map sectionIndex;
	
	public PersonSelectAdapter(Context context, List systemPeople, List appPeople)
	{
		super();
		
		this.context = context;
		
		this.items = new ArrayList();
		
		// Each group gets its header only when it is non-empty. With 2 system people and 1 app
		// person, the rows are header 0, people 1 and 2, header 3 and person 4, and checked has 5
		// slots.
		if (systemPeople != null && systemPeople.size() > 0) {
			this.items.add(context.getResources().getString(R.string.person_select_activity_header_people));
			this.items.addAll(systemPeople);
		}
		
		if (appPeople != null && appPeople.size() > 0) {
			this.items.add(context.getResources().getString(R.string.person_select_activity_header_people_existed));
			this.items.addAll(appPeople);
		}
		
		this.checked = new boolean[this.items.size()];
		Arrays.fill(checked, false);
		
		if (appPeople != null) {
			buildSectionIndex();
		}
		
		this.inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.defaultAvatar = context.getResources().getDrawable(R.drawable.people);
	}
	
	private void buildSectionIndex()
	{
		sectionIndex = new HashMap();
		for (int i = 0; i < this.items.size(); i++) {
			Object item = this.items.get(i);
			// Only people without a uuid are indexed. The first position seen for an initial is
			// kept, so later rows with the same initial don't move it.
			if (item instanceof Person && ((Person)item).uuid == null) {
				String pinyinInitital = ((Person)item).pinyinInitial;
				if (pinyinInitital != null) {
					Integer position = (Integer) sectionIndex.get(pinyinInitital);
					if (position == null) {
						sectionIndex.put(pinyinInitital, i);
					}
				}
			}
		}
	}
	
	/**
	 * Walks checked in position order, so the result keeps list order; each checked row is cast to
	 * Person.
	 */
	public final List getCheckedPeople()
	{
		List people = new ArrayList();
		for (int i = 0; i < this.checked.length; i++) {
			if (this.checked[i]) {
				people.add((Person)this.items.get(i));
			}
		}
		return people;
	}
	
	public final void setChecked (int position, boolean checked)
	{
		this.checked[position] = checked;
	}
	
	/**
	 * A person matches by uuid first, otherwise by a positive contactId; a contactId of 0 or -1 never matches.
	 * Only the first matching row is checked, and people with no match are ignored.
	 */
	public final void checkPeople(List people)
	{
		// Checks are only added here, so rows that are already checked stay checked.
		for (Iterator j = people.iterator(); j.hasNext(); ) {
			Person personValue = (Person)j.next();
			int position = -1;
			for (int i = 0; i < this.items.size(); i++) {
				Object valueObject = this.items.get(i);
				if (valueObject instanceof Person) {
					Person value = (Person)valueObject;
					if (personValue.uuid != null && value.uuid != null && personValue.uuid.equals(value.uuid)) {
						position = i;
						break;
					} else if (personValue.contactId > 0 && value.contactId > 0 && personValue.contactId == value.contactId) {
						position = i;
						break;
					}
				}
			}
			if (position >= 0) {
				this.checked[position] = true;
			}
		}
	}
	
	public final boolean isChecked(int position)
	{
		return this.checked[position];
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
		// Header rows are disabled so they can't be clicked.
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
		// A recycled convertView is reused as is; getItemViewType keeps header and person views
		// apart, so the list hands back a view of the matching type.
		if (view == null) {
			if (getItemViewType(position) == 0) {
				view = this.inflater.inflate(R.layout.person_select_activity_list_header, parent, false);
			} else {
				view = this.inflater.inflate(R.layout.person_select_activity_list_item, parent, false);
			}
		}
		
		Object item = this.items.get(position);
		
		if (item == null) {
			return view;
		}
		
		if (getItemViewType(position) == 0) {
			((TextView)view.findViewById(R.id.header)).setText((CharSequence)item);
		} else {
			CheckedTextView name = (CheckedTextView)view.findViewById(R.id.name);
			Person person = (Person)item;
			name.setText(person.name == null ? "" : person.name);
			name.setChecked(checked[position]);
			ImageView avatar = (ImageView)view.findViewById(R.id.avatar);
			if (person.avatar != null) {
				// The avatar bitmap is loaded again each time the row is bound.
				avatar.setImageBitmap(MediaUtils.loadBitmapFromUri(context, person.avatar));
			} else {
				avatar.setImageDrawable(defaultAvatar);
			}
		}
		
		return view;
	}

	@Override
	public final int getPositionForSection(int section)
	{
		// Looks up the initial at that index of the sorted sections array; the result is a
		// position in items.
		return (Integer)sectionIndex.get(sections[section]);
	}

	@Override
	public final int getSectionForPosition(int position)
	{
		// Every position reports section 0.
		return 0;
	}

	@Override
	public final Object[] getSections()
	{
		// Rebuilt and sorted on each call; for example, initials {"W","A","L"} give ["A","L","W"].
		sections = new String[sectionIndex.size()];
		sectionIndex.keySet().toArray(sections);
		Arrays.sort(sections);
		return sections;
	}
}
