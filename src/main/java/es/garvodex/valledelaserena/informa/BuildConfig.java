package es.garvodex.valledelaserena.informa;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
