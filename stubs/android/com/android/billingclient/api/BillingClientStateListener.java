// Stand-in for Play Billing's com.android.billingclient.api.BillingClientStateListener (billing 6, not served).
package com.android.billingclient.api;

import androidx.annotation.NonNull;

public interface BillingClientStateListener {

    void onBillingSetupFinished(@NonNull BillingResult billingResult);

    void onBillingServiceDisconnected();
}
