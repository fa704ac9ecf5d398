/*
 * Orders Person objects by mentionedCount, highest first: subtracting lhs from rhs puts 5 before
 * 3.
 */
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
	public final int compare(Object lhs, Object rhs)
	{
		return ((Person)rhs).mentionedCount - ((Person)lhs).mentionedCount;
	}
}
