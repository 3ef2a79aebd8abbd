/*
 * Holds the fully qualified name of this package's cloud-to-device message permission as a
 * constant.
 */
package com.MivoNo.TokyoDen;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "com.MivoNo.TokyoDen.permission.C2D_MESSAGE";
    }
}
