// Stand-in for Xiaomi's GetApps install-referrer API (com.miui.referrer:homereferrer, not served), which the
// AppsFlyer SDK asks for the store's install referrer. A plain stand-in: this device has no GetApps store, so the
// connection never comes up and the listener hears "service unavailable".
package com.miui.referrer.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/** The connection to the store's referrer service: GetAppsReferrerClient.Companion.newBuilder(context).build(). */
public final class GetAppsReferrerClient {
    public static final Companion Companion = new Companion();

    /** The response code the API gives when the store's service is not on the device. */
    private static final int SERVICE_UNAVAILABLE = 1;

    private GetAppsReferrerClient() {
    }

    /** Reports, on the main thread as the real service does, that no store answered. */
    public void startConnection(GetAppsReferrerStateListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> listener.onGetAppsReferrerSetupFinished(SERVICE_UNAVAILABLE));
    }

    public boolean isReady() {
        return false;
    }

    public GetAppsReferrerDetails getInstallReferrer() {
        throw new IllegalStateException("Service not connected. Please start a connection before using the service.");
    }

    public void endConnection() {
    }

    public static final class Companion {
        private Companion() {
        }

        public Builder newBuilder(Context context) {
            return new Builder();
        }
    }

    public static final class Builder {
        private Builder() {
        }

        public GetAppsReferrerClient build() {
            return new GetAppsReferrerClient();
        }
    }
}
