/*
 * Handles uncaught exceptions for the whole process once init has been called. On a crash it
 * starts a thread that shows a toast, gathers the app version and the readable fields of Build
 * into a Properties map, adds the stack trace text, and reports everything through the Umeng
 * analytics agent. It then waits two seconds and kills the process.
 */
package com.zalronix.persontime;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Field;
import java.util.Properties;

public final class CrashHandler implements Thread.UncaughtExceptionHandler {

	/**
	 * Created eagerly as a singleton; init must run before any crash, because uncaughtException
	 * and the toast thread both read the context set there.
	 */
	private static CrashHandler instance = new CrashHandler();
	Context context;
	private Thread.UncaughtExceptionHandler defaultHandler;
	private Properties deviceInfo = new Properties();

	private CrashHandler() {

	}

	public static CrashHandler getInstance() {
		return instance;
	}

	public void init(Context context) {
		this.context = context;
		defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler(this);
	}

	@Override
	public void uncaughtException(Thread thread, Throwable throwable) {
		if (throwable != null) {
			CrashToastThread toastThread = new CrashToastThread(this);
			toastThread.start();

			Context ctx = context;
			try {
				PackageManager pm = ctx.getPackageManager();
				PackageInfo pi = pm.getPackageInfo(ctx.getPackageName(),
						PackageManager.GET_ACTIVITIES);
				if (pi != null) {
					String versionName = pi.versionName == null ? "not set"
							: pi.versionName;
					int versionCode = pi.versionCode;
					deviceInfo.put("versionName", versionName);
					deviceInfo.put("versionCode", versionCode);
				}
			} catch (PackageManager.NameNotFoundException e) {

			}
			// Each declared field of Build is read with a null receiver, which works for static
			// fields; any field that throws is skipped without a report.
			Field[] fields = Build.class.getDeclaredFields();
			for (Field field : fields) {
				try {
					field.setAccessible(true);
					deviceInfo.put(field.getName(), field.get(null));
				} catch (Exception e) {
				}
			}

			// The trace is written into an in-memory string so it can be stored as the STACK_TRACE
			// property next to the device data.
			StringWriter writer = new StringWriter();
			PrintWriter printWriter = new PrintWriter(writer);
			throwable.printStackTrace(printWriter);
			Throwable cause = throwable.getCause();
			while (cause != null) {
				cause.printStackTrace(printWriter);
				cause = cause.getCause();
			}
			String result = writer.toString();
			printWriter.close();
			deviceInfo.put("STACK_TRACE", result);
			com.umeng.analytics.MobclickAgent.reportError(ctx, deviceInfo.toString());
		}
		try {
			// The two-second pause gives the toast thread time to display its message before the
			// process ends; an interrupt only cuts the wait short.
			Thread.sleep(2000);
		} catch (InterruptedException e) {

		}
		// killProcess ends the process, and System.exit with status 10 follows as a second way
		// out.
		android.os.Process.killProcess(android.os.Process.myPid());
		System.exit(10);
	}

}
