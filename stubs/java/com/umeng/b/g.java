/*
 * Stand-in for the Umeng update agent's update response (outside code that can't be had here),
 * under the obfuscated name the timeline app calls.
 */
package com.umeng.b;

public class g {
	/** true when a newer version is available. */
	public boolean a;
	/** the update's change log. */
	public String b;
	/** the new version's name. */
	public String c;
}
