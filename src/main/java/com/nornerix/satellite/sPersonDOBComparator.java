/*
 * Orders sPerson objects by date, earliest first; a null date throws.
 */
package com.nornerix.satellite;

import java.util.Comparator;

class sPersonDOBComparator implements Comparator<sPerson> {
    @Override
    public int compare(sPerson o1, sPerson o2) {
        return o1.getDate().compareTo(o2.getDate());
    }
}
