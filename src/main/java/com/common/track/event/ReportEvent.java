/*
 * Buffers named events with their arguments and sends them through Agent with the category "count"
 * in the order added, then empties the buffer.
 */
package com.common.track.event;

import android.os.Bundle;

import com.bralerix.datacollect.sdk.Agent;

import java.util.ArrayList;
import java.util.List;

/**
 * Queue of counted events, sent through Agent when the page pauses.
 */
public class ReportEvent {

    /**
     * Parallel lists kept aligned: index i here names the event whose arguments sit at index i of
     * sArgs.
     */
    private static final List<String> sNames = new ArrayList<>();
    private static final List<Bundle> sArgs = new ArrayList<>();

    public static synchronized void add(String name, Bundle args) {
        sNames.add(name);
        sArgs.add(args);
    }

    public static synchronized void sendAll() {
        for (int i = 0; i < sNames.size(); i++) {
            Agent.onEvent(sNames.get(i), "count", "item", sArgs.get(i));
        }
        sNames.clear();
        sArgs.clear();
    }
}
