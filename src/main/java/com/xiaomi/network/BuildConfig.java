package com.xiaomi.network;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
