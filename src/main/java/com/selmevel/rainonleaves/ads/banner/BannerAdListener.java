/*
 * Turns banner load results into a yes/no signal on a ToggleCallback: a successful load reports
 * true, and a failed load logs the error code and reports false.
 */
package com.selmevel.rainonleaves.ads.banner;

import android.util.Log;

import com.google.android.gms.ads.AdListener;
import com.selmevel.rainonleaves.contract.common.ToggleCallback;

import kotlin.jvm.internal.Intrinsics;

public final class BannerAdListener extends AdListener {
    private ToggleCallback callback;

    public BannerAdListener(ToggleCallback googleBannerAdCallback) {
        Intrinsics.checkParameterIsNotNull(googleBannerAdCallback, "googleBannerAdCallback");
        this.callback = googleBannerAdCallback;
    }

    @Override
    public void onAdLoaded() {
        callback.onToggled(true);
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
        // The SDK error code is logged under the tag "checkAds".
        Log.i("checkAds", "Google" + " ERROR - " + errorCode);
        // Every failure reaches the callback as false, whatever the error code.
        callback.onToggled(false);
    }

    /**
     * Open, close, leave-app and click events are ignored and never reach the callback.
     */
    @Override
    public void onAdOpened() {

    }

    @Override
    public void onAdClosed() {

    }

    @Override
    public void onAdLeftApplication() {

    }

    @Override
    public void onAdClicked() {

    }
}
