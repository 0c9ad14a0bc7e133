/* Stand-in for the Audience Network SDK's player event: playback completed. */
package com.facebook.ads.internal.view.d.a;

public class b {
}
