// Stand-in for Xiaomi's GetApps install-referrer API (com.miui.referrer:homereferrer, not served), which the
// AppsFlyer SDK asks for the store's install referrer. A plain stand-in: this device has no GetApps store.
package com.miui.referrer.api;

/** Told once whether the connection to the store's referrer service came up. */
public interface GetAppsReferrerStateListener {
    void onGetAppsReferrerSetupFinished(int responseCode);

    void onGetAppsServiceDisconnected();
}
