/*
 * Mutable record whose fields mirror a COMMENTS row, holding its own uuid and the owning moment's
 * uuid.
 */
package com.zalronix.persontime;

public final class MomentInfo {
	public String uuid;
	public long timestamp;
	public long snsId;
	public String text;
	public Person person;
	public int snsType;
	public String momentUuid;
}
