/*
 * Shows the crash message as a long toast from a new thread. Toast needs a Looper on its calling
 * thread, so run prepares one and then loops so the toast can display.
 */
package com.zalronix.persontime;

import android.os.Looper;
import android.widget.Toast;

final class CrashToastThread extends Thread {

	final CrashHandler handler;

	CrashToastThread(CrashHandler handler) {
		this.handler = handler;
	}

	@Override
	public void run() {
		Looper.prepare();
		Toast.makeText(handler.context, R.string.crash_message,
				Toast.LENGTH_LONG).show();
		Looper.loop();
	}

}
