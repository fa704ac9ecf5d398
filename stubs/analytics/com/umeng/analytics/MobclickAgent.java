/*
 * Stand-in for the Umeng analytics SDK (outside code that can't be had here): a plain stand-in
 * that records what the apps report in memory and in the log instead of sending it to a server.
 */
package com.umeng.analytics;

import java.util.ArrayList;
import java.util.List;

import android.content.Context;
import android.util.Log;

public class MobclickAgent {
	private static final String TAG = "MobclickAgent";

	/** Events and error reports received, in order, as "event:<id>" and "error:<text>". */
	public static final List<String> reports = new ArrayList<String>();

	/**
	 * Only logs; the Umeng SDK times sessions from onResume and onPause pairs, which this stub
	 * never does.
	 */
	public static void onResume(Context context) {
		Log.d(TAG, "resume " + context.getClass().getSimpleName());
	}

	public static void onPause(Context context) {
		Log.d(TAG, "pause " + context.getClass().getSimpleName());
	}

	/** Turns on the error reports; the stand-in only logs it. */
	public static void onError(Context context) {
		Log.d(TAG, "error reports on " + context.getClass().getSimpleName());
	}

	public static synchronized void onEvent(Context context, String eventId) {
		Log.d(TAG, "event " + eventId);
		reports.add("event:" + eventId);
	}

	public static synchronized void reportError(Context context, String error) {
		Log.d(TAG, "error " + error);
		reports.add("error:" + error);
	}
}
