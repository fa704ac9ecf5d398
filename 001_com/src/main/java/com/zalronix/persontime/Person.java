/*
 * Carries Person objects across an Intent and back. putPeopleExtras stores the count under "COUNT"
 * and each person as a Bundle under "PEOPLE-i". getPeopleExtras reads those keys in the same order
 * to rebuild people, so the two must agree on key names.
 */
package com.zalronix.persontime;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import java.util.List;

public final class Person
{
	public static void putPeopleExtras(Intent intent, List people)
	{
		if (people == null || people.size() <= 0) {
			return;
		}
		
		intent.putExtra("COUNT", people.size());
		for (int i = 0; i < people.size(); i++) {
			String key = "PEOPLE-" + i;
			Person person = (Person)people.get(i);
			Bundle bundle = new Bundle();
			if (person.uuid != null) {
				bundle.putString("UUID", person.uuid); 
			}
			if (person.name != null) {
				bundle.putString("NAME", person.name);
			}
			if (person.avatar != null) {
				bundle.putString("AVATAR", person.avatar.toString());
			}
			// contactId is written only when it is 0 or more, so the default of -1 leaves no CID
			// key.
			if (person.contactId > -1) {
				bundle.putLong("CID", person.contactId);
			}
			intent.putExtra(key, bundle);
		}
	}
	
	public static void getPeopleExtras(Intent intent, List people)
	{
		if (people == null) {
			return;
		}
		
		// Rebuilt people are appended to the caller's list, and a missing COUNT reads as 0 and
		// adds nothing. mentionedCount and pinyinInitial are not carried and come back as
		// defaults.
		int count = intent.getIntExtra("COUNT", 0);
		if (count > 0) {
			for (int i = 0; i < count; i++) {
				String key = "PEOPLE-" + i;
				Bundle bundle = intent.getBundleExtra(key);
				Person person = new Person();
				if (bundle.getString("UUID") != null) {
					person.uuid = bundle.getString("UUID");
				}
				if (bundle.getString("NAME") != null) {
					person.name = bundle.getString("NAME");
				}
				if (bundle.getString("AVATAR") != null) {
					person.avatar = Uri.parse(bundle.getString("AVATAR"));
				}
				if (bundle.getLong("CID", -1) != -1) {
					person.contactId = bundle.getLong("CID");
				}
				people.add(person);
			}
		}
	}
	
	public String uuid;
	public int mentionedCount;
	public String name;
	public Uri avatar;
	public String pinyinInitial;
	/**
	 * -1 marks a person with no contact row.
	 */
	public long contactId = -1;
}
