/*
 * Checks the detail screen of a downloaded sound. openDetail downloads Light Rain through its row,
 * taps the row, and returns the intent the dashboard started for result. The first test checks
 * that intent's extras, the screen it opens, and its play or stop button. The second drives the
 * detail screen's play, volume and stop controls, and checks that they reach MusicPlayerService,
 * the stored row and, on return, the sound list. The dashboard's controller is paused and stopped
 * around the detail screen as Android would.
 */
package com.selmevel.rainonleaves

import android.content.Intent
import android.graphics.drawable.BitmapDrawable
import android.view.View
import android.widget.ImageView
import android.widget.SeekBar
import android.widget.TextView
import com.relaxsoul.instrumentalmusic.R
import com.selmevel.rainonleaves.database.EntityModels.Wallpapers
import com.selmevel.rainonleaves.service.MusicPlayerService
import com.selmevel.rainonleaves.ui.dashboard.DashboardActivity
import com.selmevel.rainonleaves.ui.detailActivity.SoundDetailActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource

/** The detail screen of a downloaded sound. */
class SoundDetailTest : ListRowsTest() {

    private fun stored() = storedSound("rain_light")

    /** Downloads Light Rain through its row, then taps the row; returns the intent it started. */
    private fun openDetail(dashboard: DashboardActivity): Intent {
        grantStorage()
        row(soundList(dashboard, "rain"), "Light Rain").findViewById<View>(R.id.imgDownloadSound).performClick()
        // Both the sound and the image paths must be stored before the tap, since a row that is
        // not downloaded opens nothing.
        idleUntil { stored().localPathSound.isNotEmpty() && stored().localPathWallpaper.isNotEmpty() }
        row(soundList(dashboard, "rain"), "Light Rain").findViewById<View>(R.id.view_templateMusicCategories_clickableView).performClick()
        // The detail screen is started for a result with request code 1, and the test returns the
        // intent it was given.
        val started = shadowOf(dashboard).nextStartedActivityForResult
        assertEquals(1, started.requestCode)
        return started.intent
    }

    @Test
    fun downloadedRowOpensDetailShowingTheSound() {
        val dashboard = launchDashboard().get()
        // A sound that is not downloaded opens nothing.
        row(soundList(dashboard, "rain"), "Light Rain").findViewById<View>(R.id.view_templateMusicCategories_clickableView).performClick()
        assertNull(shadowOf(dashboard).nextStartedActivity)

        val intent = openDetail(dashboard)
        assertEquals(SoundDetailActivity::class.java.name, intent.component!!.className)
        // The intent carries the Wallpapers row under "playedSoundDetail", its list index under
        // "wallpaperPosition", and whether it plays under "soundItemIsPlaying".
        assertEquals("rain_light", (intent.getSerializableExtra("playedSoundDetail") as Wallpapers).wallpapersId)
        assertEquals(names(soundList(dashboard, "rain")).indexOf("Light Rain"), intent.getIntExtra("wallpaperPosition", -1))
        // The default is true, so this passes only if false was put in the intent.
        assertFalse(intent.getBooleanExtra("soundItemIsPlaying", true))

        val detail = showWindow(Robolectric.buildActivity(SoundDetailActivity::class.java, intent).setup().get())
        assertEquals("Light Rain", detail.findViewById<TextView>(R.id.soundDetailName).text.toString())
        // The image loads after the screen is set up, so the test waits for a bitmap.
        idleUntil { detail.findViewById<ImageView>(R.id.soundDetailImage).drawable is BitmapDrawable }
        detail.findViewById<View>(R.id.soundDetailBack).performClick()
        // The back button finishes the detail activity.
        assertTrue(detail.isFinishing)

        // Opened from a playing row, the screen offers stop.
        row(soundList(dashboard, "rain"), "Light Rain").findViewById<View>(R.id.imgPlaySound).performClick()
        idle()
        row(soundList(dashboard, "rain"), "Light Rain").findViewById<View>(R.id.view_templateMusicCategories_clickableView).performClick()
        val playing = Robolectric.buildActivity(SoundDetailActivity::class.java, shadowOf(dashboard).nextStartedActivity).setup().get()
        // A row that was playing opens the screen with stop shown and play hidden.
        assertEquals(View.VISIBLE, playing.findViewById<View>(R.id.soundDetailStop).visibility)
        assertEquals(View.GONE, playing.findViewById<View>(R.id.soundDetailPlay).visibility)
    }

    @Test
    fun detailPlaysStopsAndItsVolumeReachesServiceAndSoundList() {
        val controller = launchDashboard()
        val dashboard = controller.get()
        val intent = openDetail(dashboard)
        // The detail screen covers the dashboard, which Android pauses and stops meanwhile.
        controller.pause()
        val detail = Robolectric.buildActivity(SoundDetailActivity::class.java, intent).setup().get()
        controller.stop()
        // The stored path is registered with ShadowMediaPlayer as a 600 000 ms sound, so the
        // player can prepare it and it does not end during the test.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(stored().localPathSound), ShadowMediaPlayer.MediaInfo(600_000, 0))

        detail.findViewById<View>(R.id.soundDetailPlay).performClick()
        runServiceIntents()
        idle()
        // wallpaperState and currentWallpaper are read statically from MusicPlayerService after
        // the intents and the looper have run.
        assertEquals("play", MusicPlayerService.wallpaperState)
        assertEquals("rain_light", MusicPlayerService.currentWallpaper!!.wallpapersId)
        assertTrue(service.wallpaperPlayer.isPlaying)
        assertEquals(View.VISIBLE, detail.findViewById<View>(R.id.soundDetailStop).visibility)

        val volume = detail.findViewById<SeekBar>(R.id.soundDetailVolume)
        volume.progress = 30
        // Setting progress in code reports fromUser as false, so the listener is called directly
        // with true, as a drag would call it.
        shadowOf(volume).onSeekBarChangeListener.onProgressChanged(volume, 30, true)
        runServiceIntents()
        idle()
        assertEquals(30, service.wallpaperPlayer.volume)
        // The new volume reaches the playing player and the stored row's seekbarProgress alike.
        assertEquals(30, stored().seekbarProgress)

        detail.findViewById<View>(R.id.soundDetailStop).performClick()
        runServiceIntents()
        idle()
        assertEquals("stop", MusicPlayerService.wallpaperState)
        assertFalse(service.wallpaperPlayer.isPlaying)
        assertEquals(View.VISIBLE, detail.findViewById<View>(R.id.soundDetailPlay).visibility)

        // Played again, then back: the sound list has followed ("updateStates").
        detail.findViewById<View>(R.id.soundDetailPlay).performClick()
        runServiceIntents()
        detail.findViewById<View>(R.id.soundDetailBack).performClick()
        // Back on the resumed dashboard, Light Rain's row shows pause, which matches the play
        // started on the detail screen.
        controller.restart().resume()
        idle()
        assertEquals(View.VISIBLE, row(soundList(dashboard, "rain"), "Light Rain").findViewById<View>(R.id.imgPauseSound).visibility)
    }
}
