/*
 * Holds the C2D_MESSAGE permission name as a constant nested in a permission class.
 */
package com.zenlevik.biensport;

public final class Manifest {

    public static final class permission {
        public static final String C2D_MESSAGE = "com.zenlevik.biensport.permission.C2D_MESSAGE";
    }
}
