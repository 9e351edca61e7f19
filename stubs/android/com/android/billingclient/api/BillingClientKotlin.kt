// Stand-in for the Kotlin extensions of Play Billing (com.android.billingclient:billing-ktx 6, not
// served): the suspend queryProductDetails and consumePurchase and the results they return, over the
// stand-in BillingClient.
package com.android.billingclient.api

data class ProductDetailsResult(
    val billingResult: BillingResult,
    val productDetailsList: List<ProductDetails>?
)

data class ConsumeResult(
    val billingResult: BillingResult,
    val purchaseToken: String?
)

/** The asked-for products on sale; none unless a test store sells them. */
suspend fun BillingClient.queryProductDetails(params: QueryProductDetailsParams): ProductDetailsResult =
    queryProductDetailsNow(params)

/** Consumes a paid purchase; a token the store does not own answers ITEM_NOT_OWNED. */
suspend fun BillingClient.consumePurchase(params: ConsumeParams): ConsumeResult =
    consumeNow(params)
