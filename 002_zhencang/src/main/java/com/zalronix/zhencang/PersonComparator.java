package com.zalronix.zhencang;

import java.util.Comparator;

final class PersonComparator implements Comparator
{
	final TimelineDatabase owner;
	
	PersonComparator(TimelineDatabase owner)
	{
		this.owner = owner;
	}
	
	@Override
	public final int compare(Object arg0, Object arg1)
	{
		// Higher mentionedCount sorts first.
		return ((Person)arg1).mentionedCount - ((Person)arg0).mentionedCount;
	}
}
