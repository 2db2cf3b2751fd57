/*
 * Drives the dashboard's back press along two paths and checks where each one lands. The first
 * goes from the subscription screen, reached through a paid music's reward dialog, back to the
 * music tabs. The second starts on the dashboard itself, where one press only shows a toast and a
 * second press shortly after finishes the activity. Each test launches its own dashboard through
 * the AppTest helpers, so every sequence of presses starts fresh.
 */
package com.selmevel.rainonleaves

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.relaxsoul.instrumentalmusic.R
import com.selmevel.rainonleaves.ui.billing.SubscriptionFragment
import com.selmevel.rainonleaves.ui.music.MusicTabsFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** DashboardActivity's back handling. */
class BackTest : AppTest() {

    @Test
    fun backFromSubscriptionOpenedFromMusicReturnsToMusic() {
        val dashboard = launchDashboard().get()
        // The toolbar icon starts the switch to the music screen. The rows must be bound before
        // they can be searched, hence the idle that follows.
        dashboard.findViewById<View>(R.id.imageView_templateToolbar_imgMusicPlaylist).performClick()
        idle(500)
        // A paid music without a subscription: the reward dialog's "subscribe".
        val list = dashboard.findViewById<RecyclerView>(ResourceIds.recyclerView_musicPlaylistFragment_musicList)
        // Every adapter position must already have a bound view holder, or the !! throws. The row
        // is picked by the name it shows, not by its position.
        val row = (0 until list.adapter!!.itemCount).map { list.findViewHolderForAdapterPosition(it)!!.itemView }
            .first { it.findViewById<TextView>(R.id.frgMusic_txvMusicName).text.toString() == "Flute Night" }
        row.findViewById<View>(R.id.frgMusic_imgDownloadMusic).performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.btnFrgSubs).performClick()
        idle(0)
        // The back press below only means something once the subscription screen is in front.
        assertTrue(dashboard.activeFragment is SubscriptionFragment)

        dashboard.onBackPressed()
        idle(0)
        // Back must put the music tabs fragment in front and make it visible. The toolbar title
        // must also read the music title again.
        assertTrue(dashboard.activeFragment is MusicTabsFragment && dashboard.activeFragment.isVisible)
        assertEquals(app.getString(R.string.TOOLBAR_TITLE_MUSIC_FRAGMENT),
            dashboard.findViewById<TextView>(ResourceIds.textView_templateToolbar_titleToolbar).text.toString())
    }

    @Test
    fun backOnDashboardWarnsThenLeavesOnSecondPressWithinSevenSeconds() {
        // The controller is kept, not just the activity, so the test can drive the lifecycle at
        // the end.
        val controller = launchDashboard()
        val dashboard = controller.get()
        dashboard.onBackPressed()
        assertEquals(app.getString(R.string.close_app), ShadowToast.getTextOfLatestToast())
        // The first press only warns, and the activity keeps running.
        assertFalse(dashboard.isFinishing)
        // After 7 s the count starts again: the next press only warns.
        idle(7_000)
        dashboard.onBackPressed()
        // Two toasts in all: the press after the wait warned again instead of closing.
        assertEquals(2, ShadowToast.shownToastCount())
        assertFalse(dashboard.isFinishing)
        dashboard.onBackPressed()
        // A press that follows a warning with no wait in between finishes the activity.
        assertTrue(dashboard.isFinishing)
        // Android then stops and destroys it, its pages with it.
        controller.pause().stop().destroy()
        assertTrue(dashboard.isDestroyed)
    }
}
