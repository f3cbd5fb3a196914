/*
 * Declares a single permission name constant inside a nested permission class.
 */
package com.pelneto.sample;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "com.techsv.chinesespekingdaily.permission.C2D_MESSAGE";
    }
}
