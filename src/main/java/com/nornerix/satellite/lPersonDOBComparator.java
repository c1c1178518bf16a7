/*
 * Orders lPerson records by their date, earliest first.
 */
package com.nornerix.satellite;

import java.util.Comparator;

class lPersonDOBComparator implements Comparator<lPerson> {

	public int compare(lPerson o1, lPerson o2) {
		return o1.getDate().compareTo(o2.getDate());
	}
}
