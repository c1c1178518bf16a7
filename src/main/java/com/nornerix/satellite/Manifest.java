package com.nornerix.satellite;

public final class Manifest {
    public static final class permission {
        /**
         * Holds the C2D_MESSAGE permission name, prefixed with this package name.
         */
        public static final java.lang.String C2D_MESSAGE="com.nornerix.satellite.permission.C2D_MESSAGE";
    }
}
