/* Stand-in for Google Mobile Ads' AdRequest: every request is served a test creative here, or no fill while testNoFill is set. */
package com.google.android.gms.ads;

public class AdRequest {

    /** Set only by tests: while true every load fails with error code 3 (no fill). */
    public static boolean testNoFill = false;

    /** Error code a load reports when no ad is filled. */
    static final int ERROR_CODE_NO_FILL = 3;

    public static class Builder {

        // Every request gets a test creative here, so the test devices change nothing.
        public Builder addTestDevice(String deviceId) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
