/*
 * Checks what happens when a paid sound or paid music is downloaded without a subscription: the
 * tap opens a dialog, and the download waits for a rewarded ad. The helpers stand in for the ad
 * side. earnReward sends the local "rewardCompleted" broadcast, and closeAd hands "rewardAdClosed"
 * to every MessageCallback page. The reward tests follow a fixed order: tap download, press "view
 * ad", pause and stop the dashboard, earn the reward, close the ad, then restart. Two more tests
 * cover the subscribe button and an existing subscription.
 */
package com.selmevel.rainonleaves

import android.app.Dialog
import android.content.Intent
import android.view.View
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.android.billingclient.api.BillingClient
import com.relaxsoul.instrumentalmusic.R
import com.selmevel.rainonleaves.contract.common.MessageCallback
import com.selmevel.rainonleaves.database.RoomDatabase.RoomDbHelper
import com.selmevel.rainonleaves.ui.dashboard.DashboardActivity
import com.selmevel.rainonleaves.ui.billing.SubscriptionFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.shadows.ShadowDialog
import java.io.File

/** A paid item without a subscription needs a rewarded ad or a purchase. */
class RewardTest : ListRowsTest() {

    /**
     * The stored row's sound path. The tests read "" as not downloaded and the path of audio(id)
     * as downloaded.
     */
    private fun soundPath(id: String) = storedSound(id).localPathSound

    /**
     * The file a download of id is written to, under the app's files directory.
     */
    private fun audio(id: String) = File(app.filesDir, "audio/$id.ogg")

    /** What the ads SDK's reward callback (RewardedAdManager.onUserEarnedReward) sends. */
    private fun earnReward() {
        // The broadcast is sent straight to LocalBroadcastManager, and the idle call lets its
        // receivers run before the test goes on.
        LocalBroadcastManager.getInstance(app).sendBroadcast(Intent("rewardCompleted"))
        idle()
    }

    /**
     * The latest dialog Robolectric recorded, checked to be showing, so a tap that opened no
     * dialog fails here.
     */
    private fun rewardDialog(): Dialog = ShadowDialog.getLatestDialog().also { assertTrue(it.isShowing) }

    /** What RewardedAdManager tells each page's callback when the ad screen closes. */
    private fun closeAd(dashboard: DashboardActivity) =
        fragments(dashboard.supportFragmentManager).filterIsInstance<MessageCallback>().forEach { it.onMessage("rewardAdClosed") }

    @Test
    fun paidSoundInTheThirdRowDownloadsOnlyAfterTheReward() {
        // The extra row is inserted after startApp and before the dashboard is built, so the first
        // bind already sees it.
        val next = startApp()
        // A third paid sound in the first category, a row that the other category's list lacks.
        RoomDbHelper.getInstance().wallpaperDao.insertWallpaper(
            storedSound("rain_storm").copy(wallpapersId = "rain_roof", name = "Rain Roof"))
        val controller = dashboard(next)
        val dashboard = controller.get()
        // Position 2 is the zero-based third row, brought into view so rowOf can find it.
        soundList(dashboard, "rain").scrollToPosition(2)
        idle()
        rowOf(dashboard, "Rain Roof").findViewById<View>(R.id.imgDownloadSound).performClick()
        val dialog = rewardDialog()
        // A reward that no "view ad" asked for downloads nothing.
        earnReward()
        // "View ad" comes after the stray reward, so the assertions below show that the earlier
        // reward was not counted. Pressing it closes the dialog.
        dialog.findViewById<View>(R.id.btnViewAd).performClick()
        assertFalse(dialog.isShowing)
        idle()
        assertFalse(audio("rain_roof").exists())
        assertEquals("", soundPath("rain_roof"))

        // The ad's screen covers the dashboard until it closes.
        controller.pause().stop()
        // Here the reward arrives while the dashboard is stopped, and the path is stored before
        // any page is told the ad closed.
        earnReward()
        idleUntil { soundPath("rain_roof") == audio("rain_roof").path }
        closeAd(dashboard)
        controller.restart().resume()
        // Every open category page downloads the rewarded sound, so wait for the last copy to end.
        val served = served("audio/rain_storm.ogg").length()
        idleUntil { audio("rain_roof").length() == served }
        assertEquals(audio("rain_roof").path, soundPath("rain_roof"))
        val row = rowOf(dashboard, "Rain Roof")
        // A downloaded row shows delete in place of download.
        assertEquals(View.VISIBLE, row.findViewById<View>(R.id.imgDeleteSound).visibility)
        assertEquals(View.GONE, row.findViewById<View>(R.id.imgDownloadSound).visibility)
    }

    @Test
    fun paidMusicDownloadsAfterTheRewardIntoTheDownloadedTab() {
        val controller = launchDashboard()
        val dashboard = controller.get()
        dashboard.findViewById<View>(R.id.imageView_templateToolbar_imgMusicPlaylist).performClick()
        idle()
        // Tab 0 of the music screen lists the catalogue. Tab 1 is the downloaded tab, which stays
        // empty until the reward.
        row(musicList(dashboard, 0), "Flute Night").findViewById<View>(R.id.frgMusic_imgDownloadMusic).performClick()
        rewardDialog().findViewById<View>(R.id.btnViewAd).performClick()
        idle()
        assertFalse(audio("flute_night").exists())
        assertEquals(emptyList<String>(), names(musicList(dashboard, 1)))

        controller.pause().stop()
        earnReward()
        idleUntil { audio("flute_night").exists() }
        closeAd(dashboard)
        controller.restart().resume()
        idleUntil { names(musicList(dashboard, 1)) == listOf("Flute Night") }
        // The music's stored path, read from categoryDao's downloaded list, is the file written
        // above. single fails unless there is exactly one such entry.
        assertEquals(audio("flute_night").path,
            RoomDbHelper.getInstance().categoryDao.downloadedMusics.single { it.categoryId == "flute_night" }.localPathSound)
    }

    @Test
    fun subscribeOpensTheSubscriptionScreenAndDownloadsNothing() {
        val dashboard = launchDashboard().get()
        row(soundList(dashboard, "rain"), "Rain Storm").findViewById<View>(R.id.imgDownloadSound).performClick()
        val dialog = rewardDialog()
        // The subscribe button closes the dialog and makes SubscriptionFragment the active,
        // visible page.
        dialog.findViewById<View>(R.id.btnFrgSubs).performClick()
        idle()
        assertFalse(dialog.isShowing)
        assertTrue(dashboard.activeFragment is SubscriptionFragment)
        assertTrue(dashboard.activeFragment.isVisible)
        assertFalse(audio("rain_storm").exists())
    }

    @Test
    fun purchasedSubscriptionDownloadsThePaidSoundWithoutTheDialog() {
        // The purchase is registered before the dashboard launches, so the subscription is already
        // known when the row is tapped.
        BillingClient.addPurchaseForTest("subs", "com.relaxsoul.instrumentalmusic.monthlysubs")
        grantStorage()
        val dashboard = launchDashboard().get()
        row(soundList(dashboard, "rain"), "Rain Storm").findViewById<View>(R.id.imgDownloadSound).performClick()
        // No dialog is recorded at all, so the download starts straight from the tap.
        assertNull(ShadowDialog.getLatestDialog())
        idleUntil { soundPath("rain_storm") == audio("rain_storm").path }
        assertTrue(audio("rain_storm").length() > 0)
    }
}
