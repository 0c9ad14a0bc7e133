/* Stand-in for the Audience Network SDK's subscriber to position events. */
package com.facebook.ads.internal.view.d.a;

public abstract class o {
    public abstract void a(n event);
}
