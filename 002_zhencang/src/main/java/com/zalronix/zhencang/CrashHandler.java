/*
 * Installs itself as the default uncaught exception handler so that a crash shows a toast,
 * collects the app version, every Build field and the full cause chain into one Properties text,
 * and sends it through Umeng's MobclickAgent.reportError before ending the process. init must run
 * before any crash, because it sets the context that the later steps read.
 */
package com.zalronix.zhencang;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Field;
import java.util.Properties;

public final class CrashHandler implements Thread.UncaughtExceptionHandler {
	private static CrashHandler instance = new CrashHandler();
	private Thread.UncaughtExceptionHandler defaultHandler;
	private Properties properties = new Properties();
	Context context;

	private CrashHandler() {}

	public static CrashHandler getInstance() 
	{
		return instance;
	}

	public final void init(Context context) 
	{
		this.context = context;
		this.defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler(this);
	}

	@Override
	public final void uncaughtException(Thread thread, Throwable ex) 
	{
		if (ex != null) 
		{
			// The toast runs on its own thread, so it can appear while this thread collects data
			// and then sleeps.
			ToastThread toast = new ToastThread(this);
			toast.start(); 
			
            try 
            {
                PackageInfo pi = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_ACTIVITIES);
                if (pi != null) 
                {
                    properties.put("versionName", pi.versionName == null ? "not set" : pi.versionName);
                    properties.put("versionCode", pi.versionCode);
                }
            } 
            catch (PackageManager.NameNotFoundException e) 
            {

            }

            // Each declared Build field is stored under its own name; a field that cannot be read
            // is skipped without stopping the report.
            Field[] fields = Build.class.getDeclaredFields();
            for (Field field : fields) 
            {
                try 
                {
                    field.setAccessible(true);
                    properties.put(field.getName(), field.get(null));
                } 
                catch (Exception e) 
                {
                	
                }
            }

            final StringWriter info = new StringWriter();
            final PrintWriter printWriter = new PrintWriter(info);
            ex.printStackTrace(printWriter);
            // Each nested cause is also printed after the top trace, so the report holds the whole
            // chain.
            Throwable cause = ex.getCause();
            while (cause != null) 
            {
                cause.printStackTrace(printWriter);
                cause = cause.getCause();
            }
            String result = info.toString();
            printWriter.close();
            properties.put("STACK_TRACE", result);

            com.umeng.analytics.MobclickAgent.reportError(context, properties.toString());
		}

		try 
		{
			// The two-second pause gives the toast time to show before the process is killed; it
			// runs even when ex is null and nothing was reported.
			Thread.sleep(2000);
		} 
		catch (InterruptedException e) 
		{
			
		}

		android.os.Process.killProcess(android.os.Process.myPid());
		System.exit(10);
	}
}
