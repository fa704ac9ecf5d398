/*
 * Loads the aaptcomplete native library the first time an instance is built, then forwards each
 * command string to the native JNImain entry point and returns its integer result.
 */
package com.zalronix.persontime;

/**
 * 通过jni的方式调用aapt.
 * 
 */
public class Aapt {

	private static boolean loaded = false;

	/**
	 * The static flag makes later constructions skip the load once it has succeeded; a failed load
	 * leaves it false, so the next construction tries again.
	 */
	public Aapt() {
		if (!loaded) {
			loadNativeLibrary();
		}
	}

	private static boolean loadNativeLibrary() {
		boolean success = true;

		try {
			System.loadLibrary("aaptcomplete");
			loaded = true;
		} catch (Exception e) {
			e.printStackTrace();
			success = false;
		}
		return success;
	}

	private native int JNImain(String cmd);

	/**
	 * Synchronized on the instance, so concurrent calls through one Aapt object run their native
	 * commands one after another.
	 */
	public final synchronized int runAapt(String cmd) {
		return JNImain(cmd);
	}

}
