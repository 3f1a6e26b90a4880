package com.velsaza.melvenix.client;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
