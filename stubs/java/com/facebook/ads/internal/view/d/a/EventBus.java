/* Stand-in for the Audience Network SDK's player event bus: a published event reaches each subscriber of its kind. */
package com.facebook.ads.internal.view.d.a;

import java.util.ArrayList;
import java.util.List;

public class EventBus {

    private final List<o> mPositionSubscribers = new ArrayList<>();
    private final List<c> mCompleteSubscribers = new ArrayList<>();

    public void a(o subscriber) {
        mPositionSubscribers.add(subscriber);
    }

    public void a(c subscriber) {
        mCompleteSubscribers.add(subscriber);
    }

    public void publish(n event) {
        for (o subscriber : mPositionSubscribers) {
            subscriber.a(event);
        }
    }

    public void publish(b event) {
        for (c subscriber : mCompleteSubscribers) {
            subscriber.a(event);
        }
    }
}
