package com.common.track.event;

import android.os.Bundle;

import com.bralerix.datacollect.sdk.Agent;

import java.util.ArrayList;
import java.util.List;

/**
 * Queue of timed events, sent through Agent when the page pauses.
 */
public class MoreTimeEvent {

    private static final List<Bundle> sEvents = new ArrayList<>();

    public static synchronized void sendAll() {
        for (Bundle args : sEvents) {
            Agent.onEvent("more_time", "event", "item", args);
        }
        // Cleared only after every event was sent. If Agent throws, all of them stay queued.
        sEvents.clear();
    }
}
