package com.selmevel.rainonleaves

import android.content.Intent
import android.net.ConnectivityManager
import android.view.View
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.android.billingclient.api.BillingClient
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.InterstitialAd
import com.selmevel.rainonleaves.preferences.SubscriptionPrefs
import com.selmevel.rainonleaves.ui.dashboard.DashboardActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertSame
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.util.ReflectionHelpers

class AdsTest : AppTest() {

    private fun banner(dashboard: DashboardActivity) = dashboard.findViewById<View>(ResourceIds.bannerAdsLayout).visibility

    /** Whether the ads SDK is loading the dashboard's interstitial (none loads under Robolectric). */
    private fun interstitialRequested(dashboard: DashboardActivity) = ReflectionHelpers.getField<InterstitialAd>(
        dashboard.googleInterstitialAds, "interstitialAd").isLoading

    /** The ads SDK's listener on the dashboard's banner. */
    private fun bannerListener(dashboard: DashboardActivity) = (dashboard.googleAdView.getChildAt(0) as AdView).adListener

    /** With a network the banner shows and follows the ad's load result; without one it stays hidden. */
    @Test
    fun bannerShowsOnlyWithNetwork() {
        val next = startApp()
        val dashboard = openDashboard(next)
        assertEquals(View.VISIBLE, banner(dashboard))
        bannerListener(dashboard).onAdFailedToLoad(3)
        assertEquals(View.GONE, banner(dashboard))
        bannerListener(dashboard).onAdLoaded()
        assertEquals(View.VISIBLE, banner(dashboard))

        shadowOf(app.getSystemService(ConnectivityManager::class.java)).setActiveNetworkInfo(null)
        assertEquals(View.GONE, banner(openDashboard(next)))
    }

    /** Remove-ads bought (stored at an earlier start, and still reported by the store) hides the banner, even when an ad loads, and loads no interstitial. */
    @Test
    fun removeAdsHidesBanner() {
        BillingClient.addPurchaseForTest("inapp", "com.relaxsoul.brainwaves.removeads")
        SubscriptionPrefs(app).setRemoveAdsPurchased(true)
        val dashboard = launchDashboard().get()
        assertEquals(View.GONE, banner(dashboard))
        bannerListener(dashboard).onAdLoaded()
        assertEquals(View.GONE, banner(dashboard))
        assertFalse(interstitialRequested(dashboard))
    }

    /** The fourth download starts a new interstitial (shown first if the old one had loaded) and the count restarts. */
    @Test
    fun everyFourthDownloadRenewsInterstitial() {
        val dashboard = launchDashboard().get()
        fun download() = LocalBroadcastManager.getInstance(app).sendBroadcast(Intent("downloadSoundCount")).also { idle() }
        val first = dashboard.googleInterstitialAds
        assertTrue(interstitialRequested(dashboard))
        repeat(3) { download() }
        assertSame(first, dashboard.googleInterstitialAds)
        assertEquals(3, dashboard.getDownloadCount())
        download()
        assertNotSame(first, dashboard.googleInterstitialAds)
        assertEquals(0, dashboard.getDownloadCount())
        repeat(4) { download() }
        assertEquals(0, dashboard.getDownloadCount())
    }
}
