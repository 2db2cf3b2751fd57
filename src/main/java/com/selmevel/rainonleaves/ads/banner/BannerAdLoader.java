/*
 * Builds one banner AdView per loader, sizes it for the screen, requests an ad only when the user
 * is not subscribed, and always adds the view to the given container. Load results flow through a
 * BannerAdListener to the caller's ToggleCallback, while subscribed users get the empty view and
 * no callback.
 */
package com.selmevel.rainonleaves.ads.banner;

import android.app.Activity;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.selmevel.rainonleaves.BuildConfig;
import com.selmevel.rainonleaves.contract.common.ToggleCallback;
import com.selmevel.rainonleaves.preferences.SubscriptionPrefs;
import com.selmevel.rainonleaves.preferences.SubscriptionPrefsKt;
import com.selmevel.rainonleaves.util.ScreenDensity;

import kotlin.jvm.internal.Intrinsics;

public final class BannerAdLoader {

    private Activity activity;
    private FrameLayout adContainer;
    private final SubscriptionPrefs adPolicy;
    private final AdView adView;

    public BannerAdLoader(Activity activity, FrameLayout adFrameLayout) {
        Intrinsics.checkParameterIsNotNull(activity, "activity");
        Intrinsics.checkParameterIsNotNull(adFrameLayout, "adFrameLayout");
        this.activity = activity;
        this.adContainer = adFrameLayout;
        adPolicy = new SubscriptionPrefs(activity);
        adView = new AdView(activity);
    }

    public final void loadBanner(ToggleCallback googleBannerAdCallback) {
        Intrinsics.checkParameterIsNotNull(googleBannerAdCallback, "googleBannerAdCallback");

        adView.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
        // The unit id and size are both set before any request, because the view needs them before
        // loadAd.
        AdSize size = ScreenDensity.helper.getAdSize(activity);
        adView.setAdSize(size);

        /*
         * Ads are requested only for users without a subscription;
         * debug builds use test devices.
         * */
        if (!SubscriptionPrefsKt.isSubscribed(adPolicy)) {
            // Only the debug and release build types request an ad; any other build type skips the
            // request but still gets the listener and the view.
            if (Intrinsics.areEqual(BuildConfig.BUILD_TYPE, "debug")) {
                // Registering these test devices makes debug builds receive test ads on them.
                AdRequest request = (new AdRequest.Builder()
                        .addTestDevice("11F2BD53078E011D30194739341B7790")
                        .addTestDevice("9AE33E5B0F31B42D6D6F0ED983CB0A4D")
                        .addTestDevice("B3B6DF3D00713C7BCEBC894C48743925")
                        .addTestDevice("A6E7FFCBD716E4553B8C2702150F0B18")
                ).build();
                adView.loadAd(request);
            } else if (Intrinsics.areEqual(BuildConfig.BUILD_TYPE, "release")) {
                adView.loadAd(new AdRequest.Builder().build());
            }
            adView.setAdListener(new BannerAdListener(googleBannerAdCallback));
        }
        // Runs in every case, so the container holds the view even when no ad was requested.
        adContainer.addView(adView);
    }
}
