/*
 * Installs CrashHandler, with the application context, as the process's default uncaught-exception
 * handler when the application starts.
 */
package com.zalronix.persontime;

import android.app.Application;

public class ZhenCangApplication extends Application {
	@Override
	public void onCreate() {
		super.onCreate();
		CrashHandler crashHandler = CrashHandler.getInstance();
		crashHandler.init(getApplicationContext());
	}
}
