/*
 * Stores four purchase flags in the shared appPrefs file: monthly, yearly, one-time, and
 * remove-ads, the last under a key taken from AdsKeys. Each getter returns the caller's default
 * while its key is unset.
 */
package com.selmevel.rainonleaves.preferences;

import android.content.Context;

import com.selmevel.rainonleaves.util.AdsKeys;

import kotlin.jvm.internal.Intrinsics;

public final class SubscriptionPrefs {

    private Context context;
    private final PrefsStore store;

    public SubscriptionPrefs(Context context) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        this.context = context;
        this.store = new PrefsStore(this.context);
    }

    public final boolean isMonthlyInApp(boolean defaultValue) {
        return this.store.getBoolean("monthlyInApp", defaultValue);
    }

    public final boolean isOneTimeSubscribed(boolean defaultValue) {
        return this.store.getBoolean("oneTimeSubscribed", defaultValue);
    }

    /**
     * The key comes from AdsKeys rather than a literal, so it must match the one the setter uses,
     * which it does here.
     */
    public final boolean isRemoveAdsPurchased(boolean defaultValue) {
        return this.store.getBoolean(AdsKeys.INSTANCE.getRemoveAdsKey(), defaultValue);
    }

    public final boolean isYearlyInApp(boolean defaultValue) {
        return this.store.getBoolean("yearlyInApp", defaultValue);
    }

    public final void setMonthlyInApp(boolean monthlyInApp) {
        this.store.putBoolean("monthlyInApp", monthlyInApp);
    }

    public final void setOneTimeSubscribed(boolean oneTimeSubscribed) {
        this.store.putBoolean("oneTimeSubscribed", oneTimeSubscribed);
    }

    /**
     * Writes under the same AdsKeys key the getter reads.
     */
    public final void setRemoveAdsPurchased(boolean removeAdsPurchased) {
        this.store.putBoolean(AdsKeys.INSTANCE.getRemoveAdsKey(), removeAdsPurchased);
    }

    public final void setYearlyInApp(boolean yearlyInApp) {
        this.store.putBoolean("yearlyInApp", yearlyInApp);
    }
}
