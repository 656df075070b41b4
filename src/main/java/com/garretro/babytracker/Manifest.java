/*
 * Holds the app's one custom permission name as a compile-time string constant.
 */
package com.garretro.babytracker;

public final class Manifest {
    public static final class permission {
        public static final String MIPUSH_RECEIVE = "com.garretro.babytracker.permission.MIPUSH_RECEIVE";
    }
}
