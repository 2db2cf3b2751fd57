/*
 * Derives combined purchase status from the SubscriptionPrefs flags, with every unset flag counted
 * as false.
 */
package com.selmevel.rainonleaves.preferences;

import kotlin.jvm.internal.Intrinsics;

public final class SubscriptionPrefsKt {

    public static final boolean isSubscribed(SubscriptionPrefs subscriptionPrefs) {
        Intrinsics.checkParameterIsNotNull(subscriptionPrefs, "$this$isSubscribed");
        return subscriptionPrefs.isMonthlyInApp(false) || subscriptionPrefs.isYearlyInApp(false) || subscriptionPrefs.isOneTimeSubscribed(false);
    }

    /**
     * Same as isSubscribed plus the remove-ads purchase; e.g. only remove-ads set gives
     * isSubscribed false but this true.
     */
    public static final boolean hasAdFreeAccess(SubscriptionPrefs subscriptionPrefs) {
        Intrinsics.checkParameterIsNotNull(subscriptionPrefs, "$this$removeAds");
        return subscriptionPrefs.isMonthlyInApp(false) || subscriptionPrefs.isYearlyInApp(false) || subscriptionPrefs.isOneTimeSubscribed(false) || subscriptionPrefs.isRemoveAdsPurchased(false);
    }
}
