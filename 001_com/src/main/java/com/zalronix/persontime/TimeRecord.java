package com.zalronix.persontime;

import java.util.List;

/**
 * Plain data holder; every field is public and starts null or zero.
 */
public final class TimeRecord
{
	public String uuid;
	public String name;
	public String description;
	public String content;
	public Place place;
	public List people;
	public List photos;
	public long startTime;
	public long endTime;
}
