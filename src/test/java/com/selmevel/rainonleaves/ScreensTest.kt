/*
 * Two checks on the subscription flags and the main screens. The first writes SubscriptionPrefs
 * one setting at a time and reads isSubscribed and hasAdFreeAccess back. Remove-ads must give
 * ad-free access only, and each of the three plans must give both flags. The second launches the
 * dashboard, then opens the music list and the subscription screen in turn, checking that rows and
 * buttons are shown.
 */
package com.selmevel.rainonleaves

import android.app.Activity
import android.view.View
import com.relaxsoul.instrumentalmusic.R
import com.selmevel.rainonleaves.preferences.SubscriptionPrefs
import com.selmevel.rainonleaves.preferences.SubscriptionPrefsKt.hasAdFreeAccess
import com.selmevel.rainonleaves.preferences.SubscriptionPrefsKt.isSubscribed
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Robolectric

class ScreensTest : AppTest() {

    /** The subscription-flag rule over the stored preferences, in an Activity context. */
    @Test
    fun anyPlanSubscribesAndRemoveAdsOnlyFreesFromAds() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        // Every read and write uses a new SubscriptionPrefs instance, so the flags can only follow
        // a setting that the preferences stored.
        fun flags() = SubscriptionPrefs(activity).let { listOf(isSubscribed(it), hasAdFreeAccess(it)) }
        assertEquals(listOf(false, false), flags())
        SubscriptionPrefs(activity).setRemoveAdsPurchased(true)
        // Remove-ads alone yields [false, true]: ad-free but not subscribed.
        assertEquals(listOf(false, true), flags())
        SubscriptionPrefs(activity).setRemoveAdsPurchased(false)
        // Each plan is a setter taking the prefs and a flag. The loop turns one plan on, checks
        // both flags, and turns it off again before the next, so each plan is tested alone.
        val plans = listOf<(SubscriptionPrefs, Boolean) -> Unit>(
            SubscriptionPrefs::setMonthlyInApp, SubscriptionPrefs::setYearlyInApp, SubscriptionPrefs::setOneTimeSubscribed)
        for (plan in plans) {
            plan(SubscriptionPrefs(activity), true)
            assertEquals(listOf(true, true), flags())
            plan(SubscriptionPrefs(activity), false)
        }
        // With every setting cleared, both flags are false again.
        assertEquals(listOf(false, false), flags())
    }

    /** Splash and dashboard with its sounds, music and subscription screens inflate and bind rows. */
    @Test
    fun dashboardScreensInflateAndBindRows() {
        val dashboard = launchDashboard().get()
        val sound = rowOf(dashboard, "Light Rain")
        assertEquals(View.VISIBLE, sound.findViewById<View>(ResourceIds.imgDownloadSound).visibility)

        dashboard.findViewById<View>(R.id.imageView_templateToolbar_imgMusicPlaylist).performClick()
        idle()
        val music = rowOf(dashboard, "Piano Dawn")
        assertEquals(View.VISIBLE, music.findViewById<View>(R.id.frgMusic_imgDownloadMusic).visibility)

        dashboard.showSubscriptionFragment()
        idle()
        // isShown is true only if the view and all its ancestors are visible, so this also proves
        // the subscription screen itself is showing.
        for (id in listOf(R.id.btnMonthlySubscriptions, R.id.btnYearlySubscriptions, R.id.btnOneTimeSubscriptions, R.id.btnRemoveAdsSubscriptions))
            assertEquals(true, dashboard.findViewById<View>(id).isShown)
    }
}
