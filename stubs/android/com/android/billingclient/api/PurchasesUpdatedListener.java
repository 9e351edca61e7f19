// Stand-in for Play Billing's com.android.billingclient.api.PurchasesUpdatedListener (billing 6, not served).
package com.android.billingclient.api;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.List;

/**
 * Told the outcome of a billing flow: the purchases made, or none with a failed result.
 */
public interface PurchasesUpdatedListener {

    void onPurchasesUpdated(@NonNull BillingResult billingResult, @Nullable List<Purchase> purchases);
}
