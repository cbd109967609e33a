package com.callalor.leitingdouzhanshen3D.egame;

public final class BuildConfig {
    public static final boolean DEBUG = false;
}
