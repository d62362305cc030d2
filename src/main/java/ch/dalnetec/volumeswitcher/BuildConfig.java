package ch.dalnetec.volumeswitcher;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
