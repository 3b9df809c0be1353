/*
 * Holds one bus participant's subscription state: a topic set, a set of data keys stored as
 * "scope:key" strings, and a canceled flag the bus checks. An empty topic set matches every topic,
 * while an empty data set matches no key. Each set is guarded by its own monitor, and no method
 * holds both monitors at once.
 */
package com.evmemex.common.eventbus;

import java.util.HashSet;
import java.util.Set;

public class Subscriber {

    protected final Set<String> subscriptions = new HashSet<>();
    protected final Set<String> dataSubscriptions = new HashSet<>();
    /**
     * When true, the bus rejects this participant's messages and skips it as a webview receiver.
     */
    boolean canceled = false;

    public boolean isSubscribed(String message) {
        synchronized (subscriptions) {
            // An empty set means no filter has been set, so every topic matches.
            return subscriptions.isEmpty() || subscriptions.contains(message);
        }
    }

    public boolean isSubscribedForData(String scope, String key) {
        synchronized (dataSubscriptions) {
            String subscriptionKey = dataSubscriptionKey(scope, key);
            return dataSubscriptions.contains(subscriptionKey);
        }
    }

    public void subscribeForData(String scope, String key){
        synchronized (dataSubscriptions) {
            String subscriptionKey = dataSubscriptionKey(scope, key);
            dataSubscriptions.add(subscriptionKey);
        }
    }

    public void unSubscribeForData(String scope, String key) {
        synchronized (dataSubscriptions) {
            String subscriptionKey = dataSubscriptionKey(scope, key);
            dataSubscriptions.remove(subscriptionKey);
        }
    }

    public void clearSubscriptions() {
        // The two locks are taken one after the other and never nested, so this method cannot
        // deadlock against the single-lock methods.
        synchronized (dataSubscriptions) {
            dataSubscriptions.clear();
        }
        synchronized (subscriptions) {
            subscriptions.clear();
        }
    }

    public String dataSubscriptionKey(String scope, String key) {
        // For example, scope "user" and key "k" give "user:k", the same form that subscribe,
        // unsubscribe and match all use.
        return scope +":"+key;
    }
}
