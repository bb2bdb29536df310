package com.e.shopeo;

/**
 * Holds permission name constants for code. The name carries the app's package prefix.
 */
public final class Manifest {
    public static final class permission {
        /**
         * Notice that the name of the permission contains the package name.
         */
        public static final String C2D_MESSAGE = "com.e.shopeo.permission.C2D_MESSAGE";
    }
}
