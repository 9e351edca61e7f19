/*
 * Runs a Google Play in-app purchase for one product and order, then has the server verify each
 * paid purchase before consuming it. The constructor builds the billing client and holds the
 * activity weakly. Calling disconnect() starts the connection, and stateListener takes over when
 * setup finishes. It re-handles leftover purchases and runs runPaymentFlow, which launches the
 * billing screen. Play returns results to onPurchasesUpdated and then handlePurchase. There the
 * token goes to PayApi, the purchase is consumed, and the RechargeCallback hears the outcome. The
 * activity must be a LifecycleOwner, because every coroutine runs in its lifecycleScope.
 */
package com.garvolio.muareven.recharge

import android.app.Activity
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import event.OrderRefreshEvent
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ConsumeParams
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesResponseListener
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.QueryProductDetailsParams
import com.android.billingclient.api.QueryPurchasesParams
import com.android.billingclient.api.consumePurchase
import com.android.billingclient.api.queryProductDetails
import com.garvolio.basis.http.ObjectCallback
import com.garvolio.framework.utils.AppLogger
import com.garvolio.muareven.http.PayApi
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import org.greenrobot.eventbus.EventBus
import java.lang.ref.WeakReference

/**
 * Google 充值
 * @param activity Activity
 */
class GooglePayBuilder(
    activity: Activity,
    private val productId: String,
    private val orderId: String,
) {

    /**
     * Set once in init. Every use goes through a safe call except launchBillingFlow, which asserts
     * it is non-null.
     */
    private var billingClient: BillingClient?
    private val purchasesUpdatedListener = PurchasesUpdatedListener { billingResult, purchases ->
        onPurchasesUpdated(billingResult, purchases)
    }
    /**
     * Once the activity is collected, no billing flow launches and no purchase is sent to the
     * server, with no callback.
     */
    private var activityRef: WeakReference<Activity>?
    private var listener: RechargeCallback? = null

    /**
     * Returns this so it can be chained after the constructor. It must be called before
     * disconnect(), or the outcome reaches no listener.
     */
    fun setListener(listener: RechargeCallback?): GooglePayBuilder {
        this.listener = listener
        return this
    }

    init {
        billingClient = BillingClient.newBuilder(activity)
            .setListener(purchasesUpdatedListener)
            .enablePendingPurchases()
            .build()
        activityRef = WeakReference(activity)
    }

    /**
     * Starts the billing connection, and stateListener drives everything after that.
     * onBillingServiceDisconnected calls this again to reconnect.
     */
    fun disconnect() {
        billingClient?.startConnection(stateListener)
    }

    private fun onPurchasesUpdated(
        billingResult: BillingResult,
        purchases: List<Purchase>?
    ) {
        AppLogger.logInfo("onPurchasesUpdated", "billingResult:$billingResult, purchases:$purchases")
        // Only an OK code with a non-null list is processed, and each purchase counts as the
        // current order. Any other code, such as a user cancel, ends the connection without
        // telling the listener.
        if (billingResult.responseCode == BillingClient.BillingResponseCode.OK
            && purchases != null
        ) {
            for (purchase in purchases) {
                handlePurchase(purchase)
            }
        } else {
            billingClient?.endConnection()
        }
    }

    /**
     * 支付流程
     */
    private suspend fun runPaymentFlow() {
        val product = QueryProductDetailsParams.Product.newBuilder()
            .setProductId(productId)
            .setProductType(BillingClient.ProductType.INAPP)
            .build()
        val productList = arrayListOf<QueryProductDetailsParams.Product>()
        productList.add(product)
        val queryProductDetailsParams =
            QueryProductDetailsParams.newBuilder().setProductList(productList).build()

        // Suspends on the IO dispatcher. The result is null when the client is null.
        val productDetailsResult =
            withContext(Dispatchers.IO) {
                billingClient?.queryProductDetails(queryProductDetailsParams)
            }
        val productDetailsList =
            productDetailsResult?.productDetailsList
        // With no details for productId, nothing can be bought, so the listener gets onFailure and
        // no flow starts.
        if (productDetailsList.isNullOrEmpty() || productDetailsList.size < 1) {
            listener?.onFailure()
            return
        }
        val productDetails = productDetailsList.getOrNull(0)
        if (productDetails != null) {
            val productDetailsParams =
                BillingFlowParams.ProductDetailsParams.newBuilder()
                    .setProductDetails(productDetails)
                    .build()
            val productDetailsParamsList: MutableList<BillingFlowParams.ProductDetailsParams> =
                ArrayList()
            productDetailsParamsList.add(productDetailsParams)
            // The order id is attached to the account identifiers, and handlePurchase later reads
            // it back from the purchase and sends it to the server.
            val billingFlowParams =
                BillingFlowParams.newBuilder()
                    .setProductDetailsParamsList(productDetailsParamsList)
                    .setObfuscatedAccountId(orderId)
                    .build()
            // If the activity is gone, nothing launches and the listener is not told.
            activityRef?.get()?.let {
                val payResult = billingClient!!.launchBillingFlow(it, billingFlowParams)
                AppLogger.logInfo("googlePay", "payResult $payResult")
            }
        }
    }

    private val stateListener = object: BillingClientStateListener {

        override fun onBillingSetupFinished(billingResult: BillingResult) {
            // Only an OK setup proceeds. Unconsumed INAPP purchases are handled with isCurOrder
            // false, so earlier paid orders get verified and consumed without firing onSuccess.
            // The new payment starts alongside that query.
            if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                val queryParams = QueryPurchasesParams.newBuilder().setProductType(BillingClient.ProductType.INAPP)
                billingClient?.queryPurchasesAsync(queryParams.build(), object: PurchasesResponseListener {
                    override fun onQueryPurchasesResponse(p0: BillingResult, purchases: MutableList<Purchase>) {
                        for (purchase in purchases) {
                            handlePurchase(purchase, false)
                        }
                    }
                })
                (activityRef?.get() as LifecycleOwner?)?.lifecycleScope?.launch {
                    // The cast throws if the activity is not a LifecycleOwner. The flow is
                    // cancelled along with the activity's lifecycle.
                    runPaymentFlow()
                }
            }
        }
        override fun onBillingServiceDisconnected() {
            // Reconnects by starting the connection again.
            disconnect()
        }
    }

    private fun handlePurchase(purchase: Purchase, isCurOrder: Boolean = true) {
        AppLogger.logInfo("handlePurchase", "orderID:${orderId}  token:${purchase.purchaseToken}")
        // Pending purchases are skipped here and stay unconsumed.
        if (purchase.purchaseState == Purchase.PurchaseState.PURCHASED) {
            (activityRef?.get() as LifecycleOwner?)?.lifecycleScope?.launch {
                // Turns PayApi's callback into a suspended value. The value is the server's msg
                // when code is 1, and null for any other code.
                val checkOrderData = async {
                    suspendCancellableCoroutine<String?> { continuation ->
                        PayApi.googlePayCallback(productId, purchase.purchaseToken, purchase.accountIdentifiers!!.obfuscatedAccountId!!, object: ObjectCallback<String> {
                            override fun onResult(code: Int, msg: String?, data: String?) {
                                AppLogger.logInfo(
                                    "MuaGooglePay",
                                    "checkOrder ret code:$code, msg:$msg"
                                )
                                if (code == 1) {
                                    continuation.resume(msg, null)
                                } else {
                                    continuation.resume(null, null)
                                }
                            }
                        })
                    }
                }
                val ret = checkOrderData.await()
                // A null or empty reply reports failure and does not consume the purchase. Play
                // keeps returning it from queryPurchasesAsync, so a later connection retries it.
                if (ret.isNullOrEmpty()) {
                    listener?.onFailure()
                    return@launch
                }
                val consumeParams =
                    ConsumeParams.newBuilder()
                        .setPurchaseToken(purchase.purchaseToken)
                        .build()
                // Consumption happens only after the server has accepted the token, and it lets
                // the same product be bought again.
                val consumePurchase = withContext(Dispatchers.IO) {
                    billingClient?.consumePurchase(consumeParams)
                }
                // onSuccess fires only for the current order with an OK consume, and the
                // connection then closes. A failed consume calls neither onSuccess nor onFailure.
                if (isCurOrder && consumePurchase?.billingResult?.responseCode == BillingClient.BillingResponseCode.OK) {
                    listener?.onSuccess()
                    billingClient?.endConnection()
                }
                if (!isCurOrder && consumePurchase?.billingResult?.responseCode == BillingClient.BillingResponseCode.OK && productId.isEmpty()) {
                    EventBus.getDefault().post(OrderRefreshEvent())
                }
                AppLogger.logInfo("MuaGooglePayBuilder","handlePurchase ${purchase.orderId} ${consumePurchase?.billingResult}")
            }
        }
    }
}
