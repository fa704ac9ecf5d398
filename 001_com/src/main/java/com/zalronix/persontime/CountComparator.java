/*
 * Compares Person objects by subtracting their counts: when p1 has 5 and p2 has 2, compare returns
 * 2 - 5 = -3, which places p1 first.
 */
package com.zalronix.persontime;

import java.util.Comparator;

final class CountComparator implements Comparator {
	final TimelineStore owner;

	CountComparator(TimelineStore owner) {
		this.owner = owner;
	}

	@Override
	public final int compare(Object lhs, Object rhs) {
		Person p1 = (Person) lhs;
		Person p2 = (Person) rhs;
		// Orders Person objects by mentionedCount, highest first.
		return p2.mentionedCount - p1.mentionedCount;
	}

}
