package com.bralerix.plugin.request.model;

/**
 * One theme of the theme feed (Gson reads "key", "pkgName", "image"); mOriginPosition is its index
 * in the list it came in.
 */
public class Item {
    public String key;
    public String pkgName;
    public String image;
    /**
     * Stays 0 until some code sets it, so an unset item reads as first.
     */
    public int mOriginPosition;
}
