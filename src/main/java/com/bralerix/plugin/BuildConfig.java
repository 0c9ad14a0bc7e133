package com.bralerix.plugin;

public final class BuildConfig {
    public static final boolean EMOJI = false;
    public static final boolean SHOW_AD = true;
    public static final boolean SHOW_BATTERY_AD = true;
}
