/*
 * Holds permission names as string constants: one under the informa package, one under principal.
 */
package es.garvodex.valledelaserena.informa;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "es.garvodex.valledelaserena.informa.permission.C2D_MESSAGE";
        public static final String MAPS_RECEIVE = "es.garvodex.valledelaserena.principal.permission.MAPS_RECEIVE";
    }
}
