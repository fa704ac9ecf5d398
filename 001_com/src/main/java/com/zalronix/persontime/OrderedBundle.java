/*
 * String map that remembers insertion order. A Bundle holds the values and a list holds the keys
 * in the order they were first put, so one position indexes both a key and its value.
 */
package com.zalronix.persontime;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

public final class OrderedBundle {

	private Bundle values = new Bundle();
	private List keys = new ArrayList();

	public int size() {
		return keys.size();
	}

	public String getKey(int position) {
		// Out-of-range positions give an empty string instead of throwing, unlike getValueAt.
		if (position < 0 || position >= keys.size()) {
			return "";
		}
		return (String) keys.get(position);
	}

	public void remove(String key) {
		keys.remove(key);
		values.remove(key);
	}

	public void put(String key, String value) {
		// Putting an existing key again replaces its value but keeps its original position.
		if (keys.contains(key)) {
			values.putString(key, value);
		} else {
			keys.add(key);
			values.putString(key, value);
		}
	}

	public String getValueAt(int position) {
		String key = (String) keys.get(position);
		return values.getString(key);
	}

	public String getValue(String key) {
		return values.getString(key);
	}

}
