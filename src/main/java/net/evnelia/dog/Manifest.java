/*
 * Exposes this package's C2D_MESSAGE permission name as a constant.
 */
package net.evnelia.dog;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "net.evnelia.dog.permission.C2D_MESSAGE";
    }
}
