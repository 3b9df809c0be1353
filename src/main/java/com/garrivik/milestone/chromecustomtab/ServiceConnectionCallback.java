/*
 * Listener told when a Custom Tabs service connects, with its client, or disconnects.
 */
package com.garrivik.milestone.chromecustomtab;

import androidx.browser.customtabs.CustomTabsClient;

public interface ServiceConnectionCallback {
    void onServiceConnected(CustomTabsClient client);
    void onServiceDisconnected();
}
