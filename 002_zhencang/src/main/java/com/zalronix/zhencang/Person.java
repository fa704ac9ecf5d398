/*
 * Holds one PEOPLE row, plus an avatar Uri when a file exists.
 */
package com.zalronix.zhencang;

import android.net.Uri;

public final class Person 
{
	public String uuid;
	public String name;
	public long contactId = -1;
	public int mentionedCount;
	public Uri avatarUri;
}
