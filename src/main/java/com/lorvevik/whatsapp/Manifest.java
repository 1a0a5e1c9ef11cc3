package com.lorvevik.whatsapp;

/**
 * Holds the custom C2D_MESSAGE permission name as a string constant.
 */
public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "com.noline.whatsapp.permission.C2D_MESSAGE";
    }
}
