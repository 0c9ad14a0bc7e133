package com.bralerix.plugin.ad;

/**
 * Ad units, networks and loading strategies. AdManager keys its maps by AdUnit ordinal and stores
 * the names of AdUnit and AdType on each Ad.
 */
public class AdConstants {

    /**
     * AdManager keys its maps by ordinal, so inserting or reordering values changes every key
     * after that point.
     */
    public enum AdUnit {
        Ins_splash,
        Ins_active,
        Ins_back,
        Ins_locker,
        Banner_main,
        Native_recommend,
        Native_back,
        Native_home,
        Native_locker
    }

    public enum AdType {
        Facebook,
        Admob,
        Koala
    }

    public enum AdStrategy {
        Integrated_ins,
        Native_ins
    }
}
