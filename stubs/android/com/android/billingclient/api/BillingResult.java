// Stand-in for Play Billing's com.android.billingclient.api.BillingResult (billing 6, not served).
package com.android.billingclient.api;

import androidx.annotation.NonNull;

/**
 * The answer of the stand-in store: a {@link BillingClient.BillingResponseCode} and a message.
 */
public final class BillingResult {

    private final int responseCode;
    private final String debugMessage;

    BillingResult(int responseCode, String debugMessage) {
        this.responseCode = responseCode;
        this.debugMessage = debugMessage;
    }

    public int getResponseCode() {
        return responseCode;
    }

    @NonNull
    public String getDebugMessage() {
        return debugMessage;
    }

    @NonNull
    @Override
    public String toString() {
        return "Response Code: " + responseCode + ", Debug Message: " + debugMessage;
    }
}
