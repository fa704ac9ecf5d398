/*
 * Stand-in for the Umeng update agent's listener (outside code that can't be had here), under
 * the obfuscated name the timeline app calls: told the result of an update check.
 */
package com.umeng.b;

public interface f {
	/** status 0: an update was found; 1: no update. */
	void a(int status, g info);
}
