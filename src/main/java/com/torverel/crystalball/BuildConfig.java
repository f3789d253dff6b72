package com.torverel.crystalball;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
