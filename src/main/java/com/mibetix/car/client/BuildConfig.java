package com.mibetix.car.client;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
