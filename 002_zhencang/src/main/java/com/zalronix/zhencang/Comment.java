/*
 * Holds one comment row read for a moment, with its author.
 */
package com.zalronix.zhencang;

public final class Comment 
{
	public long snsId;
	public int snsType;
	public String uuid;
	public String text;
	public long timestamp;
	public Person person;
	public String momentUuid;
}
