/*
 * A singleton holds the screens listening for gift operations, while the static operate only
 * builds the Ad.operate request. The two are not linked here, so a caller that runs operate and
 * wants screens refreshed must call notifyOperated itself.
 */
package com.jalsaria.kongbase.api;

import com.jalsaria.kongbase.bxnetwork.GiftApiClient;
import com.jalsaria.network.HttpCall;

import java.util.ArrayList;
import java.util.List;

/**
 * Operations on a gift that carry a reason (AdOperation values), and the screens that want to
 * know when one was done.
 */
public class AdOperationApi {
    public interface EventListener {
        void onOperated(String adId);
    }

    private static final AdOperationApi INSTANCE = new AdOperationApi();
    /**
     * Registration order is kept; a listener added twice is told twice, and unregister removes one
     * entry at a time.
     */
    private final List<EventListener> listeners = new ArrayList<>();

    public static AdOperationApi getInstance() {
        return INSTANCE;
    }

    public void register(EventListener listener) {
        listeners.add(listener);
    }

    public void unregister(EventListener listener) {
        listeners.remove(listener);
    }

    /**
     * Tells every registered screen that an operation was done on the gift.
     */
    public void notifyOperated(String adId) {
        // Iterates over a copy, so a listener may register or unregister during its callback
        // without a ConcurrentModificationException on the live list.
        for (EventListener listener : new ArrayList<>(listeners)) {
            listener.onOperated(adId);
        }
    }

    public static HttpCall<String> operate(String adId, String operation, String reason) {
        return GiftApiClient.getClient().createRequest("Ad.operate/")
                .addParam("adId", adId)
                .addParam("operation", operation)
                .addParam("reason", reason)
                .clearBody()
                .build(String.class);
    }
}
