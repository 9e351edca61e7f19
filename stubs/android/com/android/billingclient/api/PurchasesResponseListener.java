// Stand-in for Play Billing's com.android.billingclient.api.PurchasesResponseListener (billing 6, not served).
package com.android.billingclient.api;

import androidx.annotation.NonNull;

import java.util.List;

public interface PurchasesResponseListener {

    void onQueryPurchasesResponse(@NonNull BillingResult billingResult, @NonNull List<Purchase> purchases);
}
