package com.android.billingclient.api;

import java.util.List;

/**
 * Stands in for Google Play Billing's SkuDetailsResponseListener, library 1.x API (not served here).
 */
public interface SkuDetailsResponseListener {
    void onSkuDetailsResponse(int responseCode, List<SkuDetails> skuDetailsList);
}
