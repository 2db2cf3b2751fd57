package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stands in for Google Play Billing's BillingClient, library 1.x API (a billing service; the 1.x
 * library is not served here and no store exists). It answers unpaid: setup finishes OK, SKU
 * queries find no items, purchase queries find no purchases, and a purchase flow ends with
 * USER_CANCELED and no purchase. Results reach the listeners on the main thread, as the library
 * delivers them. Only a test's own call to {@link #addPurchaseForTest} adds a purchase.
 */
public class BillingClient {
    /** Response codes of the 1.x API that this stand-in answers with. */
    public @interface BillingResponse {
        int OK = 0;
        int USER_CANCELED = 1;
    }

    // Purchases by SKU type ("subs", "inapp"); only addPurchaseForTest fills it.
    private static final Map<String, List<Purchase>> testPurchases = new HashMap<>();

    private final PurchasesUpdatedListener purchasesUpdatedListener;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private boolean ready;

    private BillingClient(PurchasesUpdatedListener purchasesUpdatedListener) {
        this.purchasesUpdatedListener = purchasesUpdatedListener;
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public static final class Builder {
        private PurchasesUpdatedListener listener;

        private Builder() {
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public BillingClient build() {
            return new BillingClient(listener);
        }
    }

    /** For tests only: the store now reports a purchase of sku under skuType ("subs" or "inapp"). */
    public static synchronized void addPurchaseForTest(String skuType, String sku) {
        testPurchases.computeIfAbsent(skuType, type -> new ArrayList<>()).add(new Purchase(sku));
    }

    /** For tests only: forgets the purchases added with addPurchaseForTest. */
    public static synchronized void clearPurchasesForTest() {
        testPurchases.clear();
    }

    public void startConnection(BillingClientStateListener listener) {
        mainHandler.post(() -> {
            ready = true;
            listener.onBillingSetupFinished(BillingResponse.OK);
        });
    }

    public boolean isReady() {
        return ready;
    }

    public void endConnection() {
        ready = false;
    }

    public Purchase.PurchasesResult queryPurchases(String skuType) {
        synchronized (BillingClient.class) {
            List<Purchase> purchases = testPurchases.get(skuType);
            return new Purchase.PurchasesResult(purchases == null ? new ArrayList<>() : new ArrayList<>(purchases));
        }
    }

    public void querySkuDetailsAsync(SkuDetailsParams params, SkuDetailsResponseListener listener) {
        mainHandler.post(() -> listener.onSkuDetailsResponse(BillingResponse.OK, Collections.<SkuDetails>emptyList()));
    }

    /** The flow opens no store screen; it ends at once with USER_CANCELED and no purchase. */
    public int launchBillingFlow(Activity activity, BillingFlowParams params) {
        if (purchasesUpdatedListener != null) {
            mainHandler.post(() -> purchasesUpdatedListener.onPurchasesUpdated(BillingResponse.USER_CANCELED, null));
        }
        return BillingResponse.OK;
    }
}
