/*
 * Installs the crash handler with the application context as soon as the process starts.
 */
package com.zalronix.zhencang;

import android.app.Application;

public class ZhenCangApplication extends Application
{
	@Override
	public void onCreate() 
	{
		super.onCreate();
		
		CrashHandler crashHandler = CrashHandler.getInstance();
		crashHandler.init(getApplicationContext());
	}
}
