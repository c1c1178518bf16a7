/*
 * Orders Person objects by their dates, using the natural ordering of whatever getDate returns.
 */
package com.nornerix.satellite;

import java.util.Comparator;

class PersonDOBComparator implements Comparator<Person> {

	public int compare(Person o1, Person o2) {
		return o1.getDate().compareTo(o2.getDate());
	}
}
