/*
 * Orders spPerson objects by date, earliest first; a null date throws.
 */
package com.nornerix.satellite;

import java.util.Comparator;

class spPersonDOBComparator implements Comparator<spPerson> {
    @Override
    public int compare(spPerson o1, spPerson o2) {
        return o1.getDate().compareTo(o2.getDate());
    }
}
