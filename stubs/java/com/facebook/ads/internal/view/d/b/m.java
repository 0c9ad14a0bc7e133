/* Stand-in for the Audience Network SDK's interface of a control attached to the video player. */
package com.facebook.ads.internal.view.d.b;

import com.facebook.ads.internal.view.n;

public interface m {
    void a(n player);
}
