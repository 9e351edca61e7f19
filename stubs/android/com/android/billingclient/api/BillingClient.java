// Stand-in for Play Billing's com.android.billingclient.api.BillingClient (billing 6, not served): a
// billing service that connects but sells nothing, so no purchase is ever paid. Only a test can
// open the store, through setTestStore.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Connects at once. Without a test store every product query finds no product and every billing
 * flow ends unpaid with SERVICE_UNAVAILABLE. Listeners are called on the main thread.
 */
public final class BillingClient {

    public @interface BillingResponseCode {
        int SERVICE_DISCONNECTED = -1;
        int OK = 0;
        int USER_CANCELED = 1;
        int SERVICE_UNAVAILABLE = 2;
        int ITEM_NOT_OWNED = 8;
    }

    public @interface ProductType {
        String INAPP = "inapp";
    }

    /**
     * What the store sells and whether the buyer pays, for tests. The app never sets one.
     */
    @VisibleForTesting
    public interface TestStore {

        boolean sells(@NonNull String productId);

        boolean pays(@NonNull String productId);
    }

    private static volatile TestStore testStore;
    /** Paid and not yet consumed purchases, kept by the store across clients. */
    private static final List<Purchase> ownedPurchases = Collections.synchronizedList(new ArrayList<>());
    private static final AtomicInteger orderCount = new AtomicInteger();

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final PurchasesUpdatedListener purchasesUpdatedListener;
    private volatile boolean connected;

    private BillingClient(PurchasesUpdatedListener purchasesUpdatedListener) {
        this.purchasesUpdatedListener = purchasesUpdatedListener;
    }

    /**
     * Opens the store for a test: what it sells and whether the buyer pays. Null closes it again.
     * Either way the purchases owned so far are dropped.
     */
    @VisibleForTesting
    public static void setTestStore(@Nullable TestStore store) {
        testStore = store;
        ownedPurchases.clear();
    }

    @NonNull
    public static Builder newBuilder(@NonNull Context context) {
        return new Builder();
    }

    public void startConnection(@NonNull final BillingClientStateListener listener) {
        connected = true;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onBillingSetupFinished(result(BillingResponseCode.OK, ""));
            }
        });
    }

    public void endConnection() {
        connected = false;
    }

    /**
     * Ends at once: the outcome goes to the PurchasesUpdatedListener. The buyer pays only in a
     * test store that sells and charges the product.
     */
    @NonNull
    public BillingResult launchBillingFlow(@NonNull Activity activity, @NonNull BillingFlowParams params) {
        if (!connected) {
            return notifyPurchases(result(BillingResponseCode.SERVICE_DISCONNECTED, "Not connected"), null);
        }
        TestStore store = testStore;
        if (store == null) {
            return notifyPurchases(result(BillingResponseCode.SERVICE_UNAVAILABLE, "No billing service"), null);
        }
        List<Purchase> purchases = new ArrayList<>();
        for (BillingFlowParams.ProductDetailsParams productParams : params.productDetailsParamsList) {
            String productId = productParams.productDetails.productId;
            if (!store.sells(productId) || !store.pays(productId)) {
                return notifyPurchases(result(BillingResponseCode.USER_CANCELED, "Not paid"), null);
            }
            purchases.add(new Purchase("GPA.test-" + orderCount.incrementAndGet(), UUID.randomUUID().toString(),
                    Purchase.PurchaseState.PURCHASED, productId, new AccountIdentifiers(params.obfuscatedAccountId)));
        }
        ownedPurchases.addAll(purchases);
        return notifyPurchases(result(BillingResponseCode.OK, ""), purchases);
    }

    /** Answers the paid purchases not yet consumed. */
    public void queryPurchasesAsync(@NonNull QueryPurchasesParams params, @NonNull final PurchasesResponseListener listener) {
        final BillingResult billingResult = connected
                ? result(BillingResponseCode.OK, "")
                : result(BillingResponseCode.SERVICE_DISCONNECTED, "Not connected");
        final List<Purchase> purchases = new ArrayList<>();
        if (connected) {
            synchronized (ownedPurchases) {
                purchases.addAll(ownedPurchases);
            }
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onQueryPurchasesResponse(billingResult, purchases);
            }
        });
    }

    /** The asked-for products the store sells; empty unless a test store sells them. */
    ProductDetailsResult queryProductDetailsNow(QueryProductDetailsParams params) {
        if (!connected) {
            return new ProductDetailsResult(result(BillingResponseCode.SERVICE_DISCONNECTED, "Not connected"), null);
        }
        TestStore store = testStore;
        List<ProductDetails> productDetailsList = new ArrayList<>();
        for (QueryProductDetailsParams.Product product : params.productList) {
            if (store != null && store.sells(product.productId)) {
                productDetailsList.add(new ProductDetails(product.productId, product.productType));
            }
        }
        return new ProductDetailsResult(result(BillingResponseCode.OK, ""), productDetailsList);
    }

    /** Consumes an owned purchase, so it can be bought again. */
    ConsumeResult consumeNow(ConsumeParams params) {
        if (!connected) {
            return new ConsumeResult(result(BillingResponseCode.SERVICE_DISCONNECTED, "Not connected"), null);
        }
        synchronized (ownedPurchases) {
            Iterator<Purchase> iterator = ownedPurchases.iterator();
            while (iterator.hasNext()) {
                if (iterator.next().getPurchaseToken().equals(params.purchaseToken)) {
                    iterator.remove();
                    return new ConsumeResult(result(BillingResponseCode.OK, ""), params.purchaseToken);
                }
            }
        }
        return new ConsumeResult(result(BillingResponseCode.ITEM_NOT_OWNED, "Item not owned"), null);
    }

    private BillingResult notifyPurchases(final BillingResult billingResult, @Nullable final List<Purchase> purchases) {
        if (purchasesUpdatedListener != null) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    purchasesUpdatedListener.onPurchasesUpdated(billingResult, purchases);
                }
            });
        }
        return billingResult;
    }

    private static BillingResult result(int responseCode, String debugMessage) {
        return new BillingResult(responseCode, debugMessage);
    }

    public static final class Builder {

        private PurchasesUpdatedListener listener;

        private Builder() {
        }

        @NonNull
        public Builder setListener(@NonNull PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        /** Pending purchases are never made here; kept so the builder reads as the app wrote it. */
        @NonNull
        public Builder enablePendingPurchases() {
            return this;
        }

        @NonNull
        public BillingClient build() {
            return new BillingClient(listener);
        }
    }
}
