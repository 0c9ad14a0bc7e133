/* Stand-in for the Audience Network SDK's player event: the playback position moved. */
package com.facebook.ads.internal.view.d.a;

public class n {
}
