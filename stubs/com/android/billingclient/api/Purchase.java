package com.android.billingclient.api;

import java.util.List;

/**
 * Stands in for Google Play Billing's Purchase, library 1.x API (not served here). The stand-in
 * client makes one only for a test's own BillingClient.addPurchaseForTest call.
 */
public class Purchase {
    private final String sku;

    Purchase(String sku) {
        this.sku = sku;
    }

    public String getSku() {
        return sku;
    }

    public static class PurchasesResult {
        private final List<Purchase> purchasesList;

        PurchasesResult(List<Purchase> purchasesList) {
            this.purchasesList = purchasesList;
        }

        public List<Purchase> getPurchasesList() {
            return purchasesList;
        }
    }
}
