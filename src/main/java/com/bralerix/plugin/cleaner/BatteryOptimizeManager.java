/*
 * Process-wide singleton that passes status events for the battery optimization screen and its ads
 * to registered listeners. Listeners are held through weak references, and cleared ones are
 * skipped during delivery. The optimization activity reports its own show and hide; ad show and
 * hide are public so code outside this package can report them. Delivery is synchronous, in
 * registration order, on the caller's thread.
 */
package com.bralerix.plugin.cleaner;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class BatteryOptimizeManager {

    /**
     * A listener that is only reachable from this list can be collected; its cleared entry stays
     * in the list and is skipped from then on.
     */
    private final List<WeakReference<StatusListener>> mListeners = new ArrayList<WeakReference<StatusListener>>();

    /**
     * No duplicate check is made, so registering the same listener twice makes it receive each
     * event twice.
     */
    public void registerListener(StatusListener listener) {
        mListeners.add(new WeakReference<StatusListener>(listener));
    }

    /**
     * Matching uses equals and removes every matching entry, not just the first.
     */
    public void unregisterListener(StatusListener listener) {
        Iterator<WeakReference<StatusListener>> iterator = mListeners.iterator();
        while (iterator.hasNext()) {
            WeakReference<StatusListener> reference = iterator.next();
            if (reference == null || reference.get() == null) continue;
            if (reference.get().equals(listener)) {
                iterator.remove();
            }
        }
    }

    public enum Status {
        OPTIMIZE_ACTIVITY_SHOW,
        OPTIMIZE_ACTIVITY_HIDE,
        OPTIMIZE_AD_SHOW,
        OPTIMIZE_AD_HIDE,
        NONE;
    }

    public interface StatusListener {
        public void onStatusChanged(Status status);
    }

    private static BatteryOptimizeManager mInstance;

    /**
     * Lazy creation is synchronized so concurrent first calls share one instance.
     */
    public synchronized static BatteryOptimizeManager getInstance() {
        if (mInstance == null) {
            mInstance = new BatteryOptimizeManager();
        }
        return mInstance;
    }

    final void notifyOptimizeActivityShow() {
        notifyStatusChanged(Status.OPTIMIZE_ACTIVITY_SHOW);
    }

    final void notifyOptimizeActivityHide() {
        notifyStatusChanged(Status.OPTIMIZE_ACTIVITY_HIDE);
    }

    public final void notifyOptimizeAdShow() {
        notifyStatusChanged(Status.OPTIMIZE_AD_SHOW);
    }

    public final void notifyOptimizeAdHide() {
        notifyStatusChanged(Status.OPTIMIZE_AD_HIDE);
    }

    /**
     * The list is walked with an ArrayList iterator, so a listener must not register or unregister
     * from inside onStatusChanged.
     */
    private void notifyStatusChanged(Status status) {
        for (WeakReference<StatusListener> reference : mListeners) {
            if (reference == null || reference.get() == null) continue;
            reference.get().onStatusChanged(status);
        }
    }
}
