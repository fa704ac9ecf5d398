/*
 * Stand-in for the Umeng update agent (outside code that can't be had here), under the
 * obfuscated names the timeline app calls: there is no update server, so every check answers
 * "no update" and nothing is ever downloaded.
 */
package com.umeng.b;

import android.content.Context;
import android.util.Log;

public class a_2 {
	private static final String TAG = "UpdateAgent";
	private static f listener;

	/** Sets the listener told the result of each check. */
	public static void a(f updateListener) {
		listener = updateListener;
	}

	/** Checks for an update: the answer is always "no update". */
	public static void a(Context context) {
		Log.d(TAG, "update check: no update");
		if (listener != null) {
			listener.a(1, new g());
		}
	}

	/** Downloads and installs the given update; with no update server there is none to fetch. */
	public static void a(Context context, g info) {
		Log.d(TAG, "no update to download");
	}
}
