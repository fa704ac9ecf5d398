/*
 * Holds one timeline moment with its media paths, people, place and comments.
 */
package com.zalronix.zhencang;

import java.util.List;

public final class Moment 
{
	public String uuid;
	public String text;
	public long timestamp;
	public long lastModified;
	public List people;
	public Place place;
	public String photoPath;
	public String videoPath;
	public List<Comment> comments;
}
