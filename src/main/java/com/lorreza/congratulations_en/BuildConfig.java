package com.lorreza.congratulations_en;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
