package com.android.billingclient.api;

/**
 * Stands in for Google Play Billing's SkuDetails, library 1.x API (not served here). The stand-in
 * client finds no SKUs, so it never makes one.
 */
public class SkuDetails {
    private final String sku;
    private final String price;

    SkuDetails(String sku, String price) {
        this.sku = sku;
        this.price = price;
    }

    public String getSku() {
        return sku;
    }

    public String getPrice() {
        return price;
    }
}
