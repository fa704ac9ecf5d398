/*
 * Holds one recorded entry: its text, optional photo and video paths, place, comments, people and
 * timestamps.
 */
package com.zalronix.persontime;

import java.util.List;

public final class TimeRecord
{
	public String uuid;
	public String text;
	public String photoPath;
	public String videoPath;
	public Place place;
	public List comments;
	public List people;
	public long timestamp;
	public long lastModified;
}
