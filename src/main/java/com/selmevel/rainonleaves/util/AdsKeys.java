/*
 * Holds the key string for the remove-ads subscription, which is read through the getter on the
 * INSTANCE singleton.
 */
package com.selmevel.rainonleaves.util;

public final class AdsKeys {
    public static final AdsKeys INSTANCE = new AdsKeys();
    private static String removeAdsKey = "removeAdsSubscription";

    private AdsKeys() {}

    public final String getRemoveAdsKey() {
        return removeAdsKey;
    }
}
