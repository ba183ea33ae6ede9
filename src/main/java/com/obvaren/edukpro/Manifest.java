/*
 * Holds the app's C2D_MESSAGE permission name as a constant.
 */
package com.obvaren.edukpro;

public final class Manifest {
    public static final class permission {
        public final static String C2D_MESSAGE="com.obvaren.edukpro.permission.C2D_MESSAGE";
    }
}
