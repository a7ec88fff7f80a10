package com.lanmevan;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
