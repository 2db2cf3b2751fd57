package com.selmevel.rainonleaves.ads.interstitial

import android.content.Context
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.InterstitialAd
import com.selmevel.rainonleaves.preferences.SubscriptionPrefs
import com.selmevel.rainonleaves.preferences.SubscriptionPrefsKt.hasAdFreeAccess

/**
 * One interstitial ad per instance: load it once, then show it when loaded. Ad-free users
 * (a subscription or remove-ads) get none loaded, so isLoaded stays false for them.
 */
class InterstitialAdManager(private val context: Context) {
    private val interstitialAd = InterstitialAd(context).apply {
        adUnitId = "ca-app-pub-0000000000000000/0000000000"
    }

    fun loadAd() {
        if (hasAdFreeAccess(SubscriptionPrefs(context))) return
        interstitialAd.loadAd(AdRequest.Builder().build())
    }

    fun isLoaded(): Boolean = interstitialAd.isLoaded

    fun showAd() {
        interstitialAd.show()
    }
}
