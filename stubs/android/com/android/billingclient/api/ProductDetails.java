// Stand-in for Play Billing's com.android.billingclient.api.ProductDetails (billing 6, not served).
package com.android.billingclient.api;

/**
 * A product the stand-in store sells; only a test's store sells any.
 */
public final class ProductDetails {

    final String productId;
    final String productType;

    ProductDetails(String productId, String productType) {
        this.productId = productId;
        this.productType = productType;
    }
}
