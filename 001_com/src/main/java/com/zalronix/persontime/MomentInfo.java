package com.zalronix.persontime;

/**
 * Mutable holder with public fields; nothing is checked when they are assigned.
 */
public final class MomentInfo {
	public String uuid;
	public long timestamp;
	public long lastModified;
	public String text;
	public Person person;
	public int count;
	public String placeUuid;
}
