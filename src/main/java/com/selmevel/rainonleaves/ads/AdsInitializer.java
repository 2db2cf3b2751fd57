package com.selmevel.rainonleaves.ads;

import android.app.Activity;

import com.google.android.gms.ads.MobileAds;

import kotlin.jvm.internal.Intrinsics;

public final class AdsInitializer {

    private Activity activity;

    /**
     * The activity is kept and later passed to the SDK by initialize.
     */
    public AdsInitializer(Activity activity) {
        Intrinsics.checkParameterIsNotNull(activity, "activity");
        this.activity = activity;
    }

    public final void initialize() {
        /*
         * Initialize the Google Mobile Ads SDK with the AdMob app ID.
         * */
        MobileAds.initialize(activity, "ca-app-pub-0000000000000000~0000000000");
    }


}
