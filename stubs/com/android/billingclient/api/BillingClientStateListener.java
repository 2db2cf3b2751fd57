package com.android.billingclient.api;

/**
 * Stands in for Google Play Billing's BillingClientStateListener, library 1.x API (not served here).
 */
public interface BillingClientStateListener {
    void onBillingSetupFinished(int responseCode);

    void onBillingServiceDisconnected();
}
