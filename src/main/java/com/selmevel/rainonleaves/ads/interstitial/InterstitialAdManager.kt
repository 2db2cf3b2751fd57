package com.selmevel.rainonleaves.ads.interstitial

import android.content.Context
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.InterstitialAd

/**
 * One interstitial ad per instance: load it once, then show it when loaded.
 */
class InterstitialAdManager(context: Context) {
    private val interstitialAd = InterstitialAd(context).apply {
        adUnitId = "ca-app-pub-0000000000000000/0000000000"
    }

    fun loadAd() {
        interstitialAd.loadAd(AdRequest.Builder().build())
    }

    fun isLoaded(): Boolean = interstitialAd.isLoaded

    fun showAd() {
        interstitialAd.show()
    }
}
