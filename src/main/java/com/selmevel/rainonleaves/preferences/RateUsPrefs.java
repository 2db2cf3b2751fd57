/*
 * Keeps a rate-us popup counter under the key rateUsPopupCount in the shared appPrefs file.
 */
package com.selmevel.rainonleaves.preferences;

import com.selmevel.rainonleaves.ui.dashboard.DashboardActivity;

import kotlin.jvm.internal.Intrinsics;

public final class RateUsPrefs {

    private final PrefsStore store;

    public RateUsPrefs(DashboardActivity activity) {
        Intrinsics.checkParameterIsNotNull(activity, "activity");
        this.store = new PrefsStore(activity);
    }

    public final int getRateUsPopupCount(int defaultValue) {
        return this.store.getInt("rateUsPopupCount", defaultValue);
    }

    /**
     * Read-then-write with default 0: a missing key becomes 1, a stored 3 becomes 4.
     */
    public final void incrementRateUsPopupCount() {
        this.store.putInt("rateUsPopupCount", getRateUsPopupCount(0) + 1);
    }

    /**
     * Writes the same key in the same way as saveRateUsPopupCount.
     */
    public final void setRateUsPopupCount(int popupCount) {
        this.store.putInt("rateUsPopupCount", popupCount);
    }

    public final void saveRateUsPopupCount(int rateUsPopupCount) {
        this.store.putInt("rateUsPopupCount", rateUsPopupCount);
    }
}
