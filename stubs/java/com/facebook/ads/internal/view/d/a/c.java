/* Stand-in for the Audience Network SDK's subscriber to playback-complete events. */
package com.facebook.ads.internal.view.d.a;

public abstract class c {
    public abstract void a(b event);
}
