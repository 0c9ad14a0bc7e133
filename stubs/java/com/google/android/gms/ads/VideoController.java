/* Stand-in for Google Mobile Ads' VideoController: the test creatives here hold no video. */
package com.google.android.gms.ads;

public class VideoController {

    public boolean hasVideoContent() {
        return false;
    }
}
