/* Stand-in for Google Mobile Ads' AdSize: a banner's width and height in dp (-1 width fills the parent). */
package com.google.android.gms.ads;

public class AdSize {

    /** Full width of the screen, 50 dp high (the phone height). */
    public static final AdSize SMART_BANNER = new AdSize(-1, 50);

    final int width;
    final int height;

    private AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
