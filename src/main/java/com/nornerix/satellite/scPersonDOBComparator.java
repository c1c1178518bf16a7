/*
 * Orders scPerson objects by date, earliest first; a null date throws.
 */
package com.nornerix.satellite;

import java.util.Comparator;

class scPersonDOBComparator implements Comparator<scPerson> {
    @Override
    public int compare(scPerson o1, scPerson o2) {
        return o1.getDate().compareTo(o2.getDate());
    }
}
