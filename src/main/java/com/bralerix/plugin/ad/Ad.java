/*
 * Plain mutable holder: each field has a getter and a setter that store and return the value as
 * given, with no checks, so null ids, empty strings and negative counters are all accepted. The
 * unit and type names are kept as strings, so nothing here ties them to the AdConstants enums.
 */
package com.bralerix.plugin.ad;

/**
 * One ad unit's state as AdManager keeps it: the unit ids per network, the loaded ad objects and
 * the figures reported by tracking.
 */
public class Ad {
    private String adUnit;
    private String fbAdUnitId;
    private String admobAdUnitId;
    private String adType;
    /**
     * Held as Object, so a reader must cast back to the class that was stored; nothing ties it to
     * fbAdUnitId.
     */
    private Object fbAd;
    /**
     * Same as fbAd: an Object that must be cast back, with no link to admobAdUnitId.
     */
    private Object admobAd;
    private boolean state;
    private long duration;
    private int times;
    private int reloadCount;
    /**
     * Left out of toString, like the two ad objects.
     */
    private AdListener adListener;

    public String getAdUnit() {
        return adUnit;
    }

    public void setAdUnit(String adUnit) {
        this.adUnit = adUnit;
    }

    public String getFbAdUnitId() {
        return fbAdUnitId;
    }

    public void setFbAdUnitId(String fbAdUnitId) {
        this.fbAdUnitId = fbAdUnitId;
    }

    public String getAdmobAdUnitId() {
        return admobAdUnitId;
    }

    public void setAdmobAdUnitId(String admobAdUnitId) {
        this.admobAdUnitId = admobAdUnitId;
    }

    public String getAdType() {
        return adType;
    }

    public void setAdType(String adType) {
        this.adType = adType;
    }

    public Object getFbAd() {
        return fbAd;
    }

    public void setFbAd(Object fbAd) {
        this.fbAd = fbAd;
    }

    public Object getAdmobAd() {
        return admobAd;
    }

    public void setAdmobAd(Object admobAd) {
        this.admobAd = admobAd;
    }

    public boolean isState() {
        return state;
    }

    public void setState(boolean state) {
        this.state = state;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public int getTimes() {
        return times;
    }

    public void setTimes(int times) {
        this.times = times;
    }

    public int getReloadCount() {
        return reloadCount;
    }

    public void setReloadCount(int reloadCount) {
        this.reloadCount = reloadCount;
    }

    public AdListener getAdListener() {
        return adListener;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    @Override
    public String toString() {
        // Prints the ids, type, flag and counters only, so logging an Ad never calls the ad
        // objects' or the listener's own toString.
        return "Ad{" +
                "adUnit='" + adUnit + '\'' +
                ", fbAdUnitId='" + fbAdUnitId + '\'' +
                ", admobAdUnitId='" + admobAdUnitId + '\'' +
                ", adType='" + adType + '\'' +
                ", state=" + state +
                ", duration=" + duration +
                ", times=" + times +
                ", reloadCount=" + reloadCount +
                '}';
    }
}
