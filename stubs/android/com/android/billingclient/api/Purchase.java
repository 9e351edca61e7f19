// Stand-in for Play Billing's com.android.billingclient.api.Purchase (billing 6, not served).
package com.android.billingclient.api;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * One purchase of one product; the stand-in store makes them only when a test's store pays.
 */
public final class Purchase {

    public @interface PurchaseState {
        int PURCHASED = 1;
        int PENDING = 2;
    }

    private final String orderId;
    private final String purchaseToken;
    private final int purchaseState;
    final String productId;
    private final AccountIdentifiers accountIdentifiers;

    Purchase(String orderId, String purchaseToken, int purchaseState, String productId,
             AccountIdentifiers accountIdentifiers) {
        this.orderId = orderId;
        this.purchaseToken = purchaseToken;
        this.purchaseState = purchaseState;
        this.productId = productId;
        this.accountIdentifiers = accountIdentifiers;
    }

    @Nullable
    public String getOrderId() {
        return orderId;
    }

    @NonNull
    public String getPurchaseToken() {
        return purchaseToken;
    }

    public int getPurchaseState() {
        return purchaseState;
    }

    @Nullable
    public AccountIdentifiers getAccountIdentifiers() {
        return accountIdentifiers;
    }

    @NonNull
    @Override
    public String toString() {
        return "Purchase{orderId=" + orderId + ", productId=" + productId + ", purchaseState="
                + purchaseState + ", purchaseToken=" + purchaseToken + "}";
    }
}
