/*
 * Orders rPerson records by date, earliest first. A null date on either side throws.
 */
package com.nornerix.satellite;

import java.util.Comparator;

class rPersonDOBComparator implements Comparator<rPerson>
 {
    @Override
    public int compare(rPerson key1, rPerson key2) 
	 {
        return key1.getDate().compareTo(key2.getDate());
    }
}
