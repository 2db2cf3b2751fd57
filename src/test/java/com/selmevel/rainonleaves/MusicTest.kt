/*
 * Tests the music screen's two tabs, where tab 0 lists every music and tab 1 only the downloaded
 * ones, through the rows a user taps. It covers downloading a free music, playing, pausing and
 * setting its volume through MusicPlayerService, and deleting it. It also covers downloads that
 * fail, that end while the row is scrolled away, or that end after the activity is gone. openMusic
 * keeps the activity controller in a field so tests can drive the lifecycle later, and
 * downloadPianoDawn must run before that music is played or deleted. A click on a button that
 * reaches the service is followed by runServiceIntents and idle, so the service handles the intent
 * before assertions read its state.
 */
package com.selmevel.rainonleaves

import android.content.Intent
import android.view.View
import android.widget.SeekBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.relaxsoul.instrumentalmusic.R
import com.selmevel.rainonleaves.database.RoomDatabase.RoomDbHelper
import com.selmevel.rainonleaves.service.MusicPlayerService
import com.selmevel.rainonleaves.ui.dashboard.DashboardActivity
import com.selmevel.rainonleaves.ui.music.MusicTabsFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.ShadowToast
import org.robolectric.shadows.util.DataSource
import java.io.File

/** The music tabs (available, downloaded) and a music's download, play, pause, volume, delete. */
class MusicTest : ListRowsTest() {

    /**
     * A getter, so each use builds the path from the current filesDir. This is where the download
     * is expected to land.
     */
    private val audio get() = File(app.filesDir, "audio/piano_dawn.ogg")

    /**
     * Set by openMusic, which must have run before any test pauses or destroys the activity.
     */
    private lateinit var controller: ActivityController<DashboardActivity>

    /**
     * Defaults to a fresh startApp. A test can instead pass the intent of a start after which it
     * seeded the database.
     */
    private fun openMusic(next: Intent = startApp()): DashboardActivity {
        controller = dashboard(next)
        val dashboard = controller.get()
        // The toolbar icon switches the dashboard to the music tabs.
        dashboard.findViewById<View>(R.id.imageView_templateToolbar_imgMusicPlaylist).performClick()
        idle()
        return dashboard
    }

    /** Downloads the free Piano Dawn from the available tab, showing its progress ring meanwhile. */
    private fun downloadPianoDawn(dashboard: DashboardActivity) {
        grantStorage()
        val row = row(musicList(dashboard, 0), "Piano Dawn")
        row.findViewById<View>(R.id.frgMusic_imgDownloadMusic).performClick()
        // The progress ring is checked straight after the click, before the download has had time
        // to end.
        assertEquals(View.VISIBLE, row.findViewById<View>(R.id.frgMusic_downloadProgress).visibility)
        // A system dialog (such as the storage permission's) pauses and resumes the dashboard meanwhile.
        controller.pause().resume()
        // Waits until the downloaded tab lists exactly Piano Dawn, which is how the end of the
        // download shows on screen.
        idleUntil { names(musicList(dashboard, 1)) == listOf("Piano Dawn") }
        // Registers the downloaded file with Robolectric's media player shadow, with a duration of
        // 600000 ms and no preparation delay, so the player can prepare it when asked to play.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(audio.path), ShadowMediaPlayer.MediaInfo(600_000, 0))
    }

    /**
     * Clicks a Piano Dawn button on the given tab, then lets the service handle any intent the
     * click sent before the test asserts.
     */
    private fun click(dashboard: DashboardActivity, tab: Int, view: Int) {
        row(musicList(dashboard, tab), "Piano Dawn").findViewById<View>(view).performClick()
        runServiceIntents()
        idle()
    }

    @Test
    fun tabsListMusicsAndADownloadJoinsTheDownloadedTab() {
        val dashboard = openMusic()
        assertTrue(dashboard.activeFragment is MusicTabsFragment && dashboard.activeFragment.isVisible)
        assertEquals(setOf("Piano Dawn", "Flute Night"), names(musicList(dashboard, 0)).toSet())
        // Nothing has been downloaded yet.
        assertEquals(emptyList<String>(), names(musicList(dashboard, 1)))

        downloadPianoDawn(dashboard)
        // The file exists with content, and the DAO holds its path as the only downloaded music.
        assertTrue(audio.length() > 0)
        assertEquals(listOf(audio.path), RoomDbHelper.getInstance().categoryDao.downloadedMusics.map { it.localPathSound })
        val row = row(musicList(dashboard, 0), "Piano Dawn")
        assertEquals(View.VISIBLE, row.findViewById<View>(R.id.frgMusic_imgDeleteMusic).visibility)
        // On the available tab, the row now offers delete in place of download.
        assertFalse(row.findViewById<View>(R.id.frgMusic_imgDownloadMusic).isShown)
    }

    @Test
    fun playVolumeAndPauseGoThroughTheService() {
        val dashboard = openMusic()
        downloadPianoDawn(dashboard)
        // Plays from the downloaded tab. musicState becomes "play" and the row then offers pause.
        click(dashboard, 1, R.id.frgMusic_imgPlayMusic)
        assertEquals("play", MusicPlayerService.musicState)
        assertTrue(service.musicPlayer.isPlaying)
        assertEquals(View.VISIBLE, row(musicList(dashboard, 1), "Piano Dawn").findViewById<View>(R.id.frgMusic_imgPauseMusic).visibility)

        val seekBar = row(musicList(dashboard, 1), "Piano Dawn").findViewById<SeekBar>(R.id.frgMusic_musicSeekbar)
        // Setting progress alone does not reach the listener here. The change and the end of the
        // drag are therefore sent by hand, as a user's drag would send them.
        seekBar.progress = 30
        shadowOf(seekBar).onSeekBarChangeListener.apply { onProgressChanged(seekBar, 30, true); onStopTrackingTouch(seekBar) }
        runServiceIntents()
        idle()
        // The player's volume equals the seekbar progress: 30 for 30.
        assertEquals(30, service.musicPlayer.volume)
        // Stored, so the next start shows and plays it at 30.
        assertEquals(30, RoomDbHelper.getInstance().categoryDao.downloadedMusics.single().seekbarProgress)
        // The other tab's row keeps the level ("seekbarProgress").
        assertEquals(30, row(musicList(dashboard, 0), "Piano Dawn").findViewById<SeekBar>(R.id.frgMusic_musicSeekbar).progress)

        // Pause sets musicState to "stop", not "pause", and the row offers play again.
        click(dashboard, 1, R.id.frgMusic_imgPauseMusic)
        assertEquals("stop", MusicPlayerService.musicState)
        assertFalse(service.musicPlayer.isPlaying)
        assertEquals(View.VISIBLE, row(musicList(dashboard, 1), "Piano Dawn").findViewById<View>(R.id.frgMusic_imgPlayMusic).visibility)
    }

    @Test
    fun deleteLeavesTheDownloadedTabAndStopsThePlayingMusic() {
        val dashboard = openMusic()
        downloadPianoDawn(dashboard)
        click(dashboard, 1, R.id.frgMusic_imgPlayMusic)
        // Delete is pressed while the music is playing.
        row(musicList(dashboard, 1), "Piano Dawn").findViewById<View>(R.id.frgMusic_imgDeleteMusic).performClick()
        // peekNextStartedService reads the intent without consuming it, so runServiceIntents below
        // still delivers it.
        val told = shadowOf(app).peekNextStartedService()
        assertEquals("deleteMusic", told.action)
        assertEquals("piano_dawn", told.getStringExtra("musicId"))
        runServiceIntents()
        idle()
        // Deleting the playing music stops the player and clears currentMusic. The row on the
        // available tab becomes downloadable again.
        assertEquals("stop", MusicPlayerService.musicState)
        assertNull(MusicPlayerService.currentMusic)
        assertFalse(service.musicPlayer.isPlaying)
        assertEquals(emptyList<String>(), names(musicList(dashboard, 1)))
        assertEquals(emptyList<Any>(), RoomDbHelper.getInstance().categoryDao.downloadedMusics)
        assertEquals(View.VISIBLE, row(musicList(dashboard, 0), "Piano Dawn").findViewById<View>(R.id.frgMusic_imgDownloadMusic).visibility)
    }

    @Test
    fun deletingOneOfTwoDownloadedMusicsKeepsTheOtherAndTheScreenCloses() {
        val next = startApp()
        // Both musics are stored as downloaded before the dashboard opens, so the downloaded tab
        // starts with two rows.
        downloadedMusic("piano_dawn")
        downloadedMusic("flute_night")
        val dashboard = openMusic(next)
        val kept = row(musicList(dashboard, 1), "Flute Night")
        // Deletes Piano Dawn on the downloaded tab.
        click(dashboard, 1, R.id.frgMusic_imgDeleteMusic)
        // The other row stays on screen as it was, not removed with the deleted one.
        assertEquals(listOf("Flute Night"), names(musicList(dashboard, 1)))
        // assertSame demands the very same row view, so the remaining row was not rebuilt.
        assertSame(kept, row(musicList(dashboard, 1), "Flute Night"))
        // Destroys the dashboard after the delete, so closing the screen with the changed list is
        // covered too.
        controller.pause().stop().destroy()
    }

    /**
     * Looks only at the views currently laid out, unlike row, which goes by adapter position. A
     * name narrows them to the rows showing that title.
     */
    private fun shown(list: RecyclerView, name: String? = null) = (0 until list.childCount).map { list.getChildAt(it) }
        .filter { name == null || it.findViewById<TextView>(R.id.frgMusic_txvMusicName).text == name }

    @Test
    fun aDownloadEndsOnItsOwnRowWhenTheListScrollsMeanwhile() {
        val next = startApp()
        val dao = RoomDbHelper.getInstance().categoryDao
        val piano = dao.availableMusics.single { it.categoryId == "piano_dawn" }
        // Ten extra copies of Piano Dawn's row make the list long enough that its row can be
        // scrolled off screen.
        for (i in 1..10) dao.insertMusic(piano.copy(categoryId = "extra_$i", name = "Extra $i"))
        val list = musicList(openMusic(next), 0)
        grantStorage()
        shown(list, "Piano Dawn").single().findViewById<View>(R.id.frgMusic_imgDownloadMusic).performClick()
        // Scrolls far past the end, so Piano Dawn's view can be reused for another row while the
        // download runs.
        list.scrollBy(0, 10_000)
        idleUntil { dao.downloadedMusics.isNotEmpty() }
        idle()
        // Every row shown after the scroll still offers download. The finished download was not
        // drawn onto a row that reused the view.
        assertTrue(shown(list).all { it.findViewById<View>(R.id.frgMusic_imgDownloadMusic).isShown })
        list.scrollBy(0, -10_000)
        idle()
        // Back at the top, Piano Dawn shows delete and no progress ring.
        val row = shown(list, "Piano Dawn").single()
        assertTrue(row.findViewById<View>(R.id.frgMusic_imgDeleteMusic).isShown)
        assertFalse(row.findViewById<View>(R.id.frgMusic_downloadProgress).isShown)
    }

    @Test
    fun aFailedDownloadLeavesItsRowDownloadableWhenAnotherMusicPlays() {
        val next = startApp()
        val dao = RoomDbHelper.getInstance().categoryDao
        dao.insertMusic(dao.availableMusics.single { it.categoryId == "piano_dawn" }
            .copy(categoryId = "lost", name = "Lost Tune", soundUrlOgg = "http://127.0.0.1:8765/audio/lost.ogg"))
        downloadedMusic("piano_dawn")
        val dashboard = openMusic(next)
        grantStorage()
        row(musicList(dashboard, 0), "Lost Tune").findViewById<View>(R.id.frgMusic_imgDownloadMusic).performClick()
        // The error toast marks the download as failed.
        idleUntil { ShadowToast.getTextOfLatestToast() == "Something went wrong. Please try again later" }
        // Playing draws every row again.
        click(dashboard, 0, R.id.frgMusic_imgPlayMusic)
        // After that redraw, the failed row still offers download.
        assertTrue(row(musicList(dashboard, 0), "Lost Tune").findViewById<View>(R.id.frgMusic_imgDownloadMusic).isShown)
    }

    @Test
    fun aDownloadEndingAfterTheAppIsLeftIsStored() {
        val dashboard = openMusic()
        grantStorage()
        row(musicList(dashboard, 0), "Piano Dawn").findViewById<View>(R.id.frgMusic_imgDownloadMusic).performClick()
        // The activity is destroyed while the download is still running.
        controller.pause().stop().destroy()
        // The test passes once the DAO lists a downloaded music, although no activity is left to
        // take the result.
        idleUntil { RoomDbHelper.getInstance().categoryDao.downloadedMusics.isNotEmpty() }
        idle()
    }
}
