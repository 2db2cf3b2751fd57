/*
 * Covers the sound categories screen: paging between categories, downloading a sound (success,
 * failure, and scrolling meanwhile), recycled rows, and playback. Downloads are checked through
 * the stored row's paths, the files written under the app's files directory, and which icons the
 * row shows. Playback is checked through MusicPlayerService's static state, its wallpaperPlayer
 * and its foreground notification. downloadLightRain stands in for an earlier download by copying
 * the served file into place, storing its path, and registering it with ShadowMediaPlayer. A sound
 * that is not downloaded plays through an ExoPlayer preview instead, which the service never
 * plays.
 */
package com.selmevel.rainonleaves

import android.app.Activity
import android.app.Notification
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.drawable.BitmapDrawable
import android.net.Uri
import android.os.Looper
import android.view.View
import android.widget.ImageView
import android.widget.SeekBar
import android.widget.TextView
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.afollestad.viewpagerdots.DotsIndicator
import com.relaxsoul.instrumentalmusic.R
import com.selmevel.rainonleaves.database.RoomDatabase.RoomDbHelper
import com.selmevel.rainonleaves.service.MusicPlayerService
import com.selmevel.rainonleaves.ui.categories.CategoriesFragment
import com.selmevel.rainonleaves.ui.dashboard.DashboardActivity
import com.selmevel.rainonleaves.ui.soundcategory.adapter.SoundCategoryAdapter
import com.selmevel.rainonleaves.ui.soundcategory.adapter.SoundViewHolder
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.ShadowToast
import org.robolectric.shadows.util.DataSource
import org.robolectric.util.ReflectionHelpers
import java.io.File
import java.time.Duration

/** The sound categories screen, its rows, downloads and players. */
class SoundsTest : AppTest() {

    /**
     * The base URL that image URLs are expected to start with, also used to point a sound at a
     * file the server lacks.
     */
    private val server = "http://127.0.0.1:8765/"
    /**
     * A getter, so each use asks RoomDbHelper for the current database's dao.
     */
    private val dao get() = RoomDbHelper.getInstance().wallpaperDao
    private fun lightRain() = storedSound("rain_light")

    /** Light Rain's row, wherever its category page is. */
    private fun row(dashboard: Activity): View = rowOf(dashboard, "Light Rain")

    private fun View.shows(id: Int) = findViewById<View>(id).visibility == View.VISIBLE
    private fun View.tap(id: Int) = findViewById<View>(id).performClick()
    /**
     * The dashboard-wide stop icon, found by id anywhere in the activity. The tests expect it
     * shown only while a sound plays.
     */
    private fun stopIconShown(dashboard: Activity) = dashboard.findViewById<View>(R.id.img_pause_sound).isShown
    /**
     * The title of the service's last foreground notification: the sound's name while playing, the
     * app name after stop.
     */
    private fun notificationTitle() = shadowOf(service).lastForegroundNotification.extras.getCharSequence(Notification.EXTRA_TITLE).toString()

    /** Starts the app, lets [prepare] change the stored rows, then shows the dashboard, which the user leaves (Home) and comes back to. */
    private fun dashboard(prepare: () -> Unit): DashboardActivity {
        val intent = startApp()
        prepare()
        // prepare runs after startApp and before the dashboard is built, so the first bind sees
        // its database changes.
        return dashboard(intent).stopAndRestart().get()
    }

    /** The dashboard with Light Rain downloaded earlier: its file in place, its path stored, a 1 s sound to the player. */
    private fun downloadedDashboard() = dashboard(::downloadLightRain)

    private fun downloadLightRain() {
        // This is the same path a real download writes to, as the download test checks.
        val file = File(app.filesDir, "audio/rain_light.ogg")
        served("audio/rain_light.ogg").copyTo(file)
        dao.update(lightRain().copy(localPathSound = file.path))
        // The 1000 ms media info lets ShadowMediaPlayer prepare this path as a 1 s sound.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, Uri.parse(file.path)), ShadowMediaPlayer.MediaInfo(1000, 0))
    }

    private fun play(dashboard: Activity) {
        row(dashboard).tap(R.id.imgPlaySound)
        runServiceIntents()
        // The row's pause icon marks the end of the play, after the service intents have run.
        idleUntil { row(dashboard).shows(R.id.imgPauseSound) }
    }


    /**
     * The xxhdpi qualifier makes the category images resolve to their "_xxhdpi" files.
     */
    @Config(qualifiers = "xxhdpi")
    @Test
    fun swipingToTheNextCategoryChangesTitleBackgroundAndDots() {
        val dashboard = launchDashboard().get()
        val pager = dashboard.findViewById<ViewPager>(ResourceIds.viewPager_categoriesFragment_categoriesPager)
        val dots = dashboard.findViewById<DotsIndicator>(ResourceIds.tabLayout_categoriesFragment_tabDotsIndicator)
        val background = dashboard.findViewById<ImageView>(ResourceIds.imageView_dashboard_background)
        // CategoriesFragment sits one level down, in the child managers of the dashboard's
        // fragments. single fails unless there is exactly one.
        val categories = dashboard.supportFragmentManager.fragments.flatMap { it.childFragmentManager.fragments }
            .filterIsInstance<CategoriesFragment>().single()
        // Two categories give two pages and two dots.
        assertEquals(2, pager.adapter!!.count)
        assertEquals(2, dots.childCount)
        assertEquals(server + "images/bg_rain_xxhdpi.png", categories.imageUrl)
        idleUntil { background.drawable is BitmapDrawable }
        val rainBackground = background.drawable

        pager.currentItem = 1
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
        assertEquals("Forest", dashboard.findViewById<TextView>(ResourceIds.textView_templateToolbar_titleToolbar).text.toString())
        // The selected second dot has full alpha and the other has 0.5.
        assertEquals(listOf(0.5f, 1f), listOf(dots.getChildAt(0).alpha, dots.getChildAt(1).alpha))
        // The page change hands loadBackground the category's image for this density, and it shows.
        assertEquals(server + "images/bg_forest_xxhdpi.png", categories.imageUrl)
        // The identity check proves a new bitmap replaced the rain background, not just that one
        // is shown.
        idleUntil { background.drawable is BitmapDrawable && background.drawable !== rainBackground }
    }

    @Test
    fun downloadingAFreeSoundStoresItsFilesAndTurnsTheRowToDownloaded() {
        val dashboard = launchDashboard().get()
        grantStorage()
        row(dashboard).tap(R.id.imgDownloadSound)
        // One layout pass without running the looper, so the download cannot have ended yet.
        val list = row(dashboard).parent as RecyclerView
        list.measure(View.MeasureSpec.makeMeasureSpec(list.width, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(list.height, View.MeasureSpec.EXACTLY))
        // This layout pass applies the row's pending change, so its progress state can be read
        // before the download finishes.
        list.layout(list.left, list.top, list.right, list.bottom)
        assertTrue(row(dashboard).shows(R.id.progressDownloadingSound))
        assertFalse(row(dashboard).shows(R.id.imgDownloadSound))

        // Both paths are set only when the sound and its image have both been written.
        idleUntil { lightRain().localPathSound.isNotEmpty() && lightRain().localPathWallpaper.isNotEmpty() }
        val sound = File(app.filesDir, "audio/rain_light.ogg")
        assertEquals(sound.path, lightRain().localPathSound)
        // Equal lengths show the whole served file was copied.
        assertEquals(served("audio/rain_light.ogg").length(), sound.length())
        assertTrue(File(app.filesDir, "image/rain_light.jpg").length() > 0)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))
        row(dashboard).let {
            assertTrue(it.shows(R.id.imgSoundVolume) && it.shows(R.id.imgDeleteSound))
            assertFalse(it.shows(R.id.imgDownloadSound) || it.shows(R.id.progressDownloadingSound))
        }
    }

    @Test
    fun aFailedDownloadShowsTheFailureAndKeepsTheRowDownloadable() {
        // The sound is missing on the server; its image is served.
        val dashboard = dashboard { dao.update(lightRain().copy(soundUrlOgg = server + "audio/missing.ogg")) }
        grantStorage()
        row(dashboard).tap(R.id.imgDownloadSound)
        // The toast marks the sound's failure, and the stored image path marks that the image
        // still succeeded.
        idleUntil { ShadowToast.getLatestToast() != null && lightRain().localPathWallpaper.isNotEmpty() }
        // Tried again, the image the row already has does not mark the sound downloaded.
        ShadowToast.reset()
        row(dashboard).tap(R.id.imgDownloadSound)
        idleUntil { ShadowToast.getLatestToast() != null }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))

        assertEquals("Something went wrong. Please try again later", ShadowToast.getTextOfLatestToast())
        // A failed download leaves the sound path as "".
        assertEquals("", lightRain().localPathSound)
        row(dashboard).let {
            assertTrue(it.shows(R.id.imgDownloadSound))
            assertFalse(it.shows(R.id.progressDownloadingSound) || it.shows(R.id.imgDeleteSound))
        }
    }

    @Test
    fun aDownloadEndsOnItsOwnRowWhenTheListScrollsMeanwhile() {
        // Ten extra rows make the list long enough for Light Rain's row to scroll off while its
        // download runs.
        val dashboard = dashboard { for (i in 1..10) dao.insertWallpaper(storedSound("rain_storm").copy(wallpapersId = "extra_$i", name = "Extra $i")) }
        grantStorage()
        val list = row(dashboard).parent as RecyclerView
        row(dashboard).tap(R.id.imgDownloadSound)
        list.scrollBy(0, 10_000)
        idleUntil { lightRain().localPathSound.isNotEmpty() }
        idle()
        // The rows now shown are other sounds, none of them downloaded.
        assertTrue((0 until list.childCount).none { list.getChildAt(it).shows(R.id.imgDeleteSound) })
        // Scrolling back rebinds Light Rain's row, which must now show its downloaded state.
        list.scrollBy(0, -10_000)
        idle()
        row(dashboard).let {
            assertTrue(it.shows(R.id.imgDeleteSound))
            assertFalse(it.shows(R.id.progressDownloadingSound))
        }
    }

    @Test
    fun recycledRowsShowTheControlsOfTheSoundTheyAreBoundTo() {
        val dashboard = downloadedDashboard()
        play(dashboard)
        val list = row(dashboard).parent as RecyclerView
        val light = list.getChildViewHolder(row(dashboard)) as SoundViewHolder
        val lightPosition = light.adapterPosition
        // With two rows, 1 - lightPosition is the other position. For example, Light Rain at 1
        // gives Rain Storm at 0.
        val storm = list.findViewHolderForAdapterPosition(1 - lightPosition) as SoundViewHolder
        // The list binds the two holders the other way round, as when it recycles them.
        (list.adapter as SoundCategoryAdapter).apply { bindViewHolder(light, 1 - lightPosition); bindViewHolder(storm, lightPosition) }
        light.itemView.let {
            // Light Rain's holder, bound to Rain Storm, shows Rain Storm's state: not downloaded,
            // so download only. Rain Storm's holder, bound to Light Rain, shows pause and delete.
            assertTrue(it.shows(R.id.imgDownloadSound))
            assertFalse(it.shows(R.id.imgSoundVolume) || it.shows(R.id.imgDeleteSound))
        }
        storm.itemView.let {
            assertTrue(it.shows(R.id.imgPauseSound) && it.shows(R.id.imgDeleteSound))
            assertFalse(it.shows(R.id.imgDownloadSound))
        }
    }

    @Test
    fun aDownloadedSoundPlaysLoopingThroughTheServiceAndPauseStopsIt() {
        val dashboard = downloadedDashboard()
        val players = ArrayList<ShadowMediaPlayer>()
        // Every ShadowMediaPlayer created from here on is collected, so released players can be
        // counted.
        ShadowMediaPlayer.setCreateListener { _, player -> players.add(player) }
        play(dashboard)
        assertEquals("play", MusicPlayerService.wallpaperState)
        assertTrue(service.wallpaperPlayer.isPlaying)
        assertEquals("Light Rain", notificationTitle())
        assertTrue(stopIconShown(dashboard))
        // Well past the end of the 1 s sound, the queued player has taken over; each finished one is released.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        assertTrue(service.wallpaperPlayer.isPlaying)
        // After three seconds, exactly two players are not in END.
        assertEquals(2, players.count { it.state != ShadowMediaPlayer.State.END })

        row(dashboard).tap(R.id.imgPauseSound)
        runServiceIntents()
        idleUntil { row(dashboard).shows(R.id.imgPlaySound) }
        assertEquals("stop", MusicPlayerService.wallpaperState)
        assertFalse(service.wallpaperPlayer.isPlaying)
        // After stop, the notification title falls back to the app name.
        assertEquals(app.getString(R.string.app_name), notificationTitle())
        assertFalse(stopIconShown(dashboard))
    }

    @Test
    fun turningThePhoneKeepsTheDashboardShowingAndPlaying() {
        val intent = startApp()
        downloadLightRain()
        val controller = dashboard(intent)
        // "+land" switches the qualifiers to landscape, and the controller then applies the
        // configuration change; the dashboard is read from the controller again after it.
        RuntimeEnvironment.setQualifiers("+land")
        controller.configurationChange()
        idle()
        val dashboard = controller.get()
        assertEquals("Rain", dashboard.findViewById<TextView>(ResourceIds.textView_templateToolbar_titleToolbar).text.toString())
        // Landscape has room for one row: the user scrolls to Light Rain.
        (rowOf(dashboard, "Rain Storm").parent as RecyclerView).scrollToPosition(1)
        idle()
        play(dashboard)
        assertTrue(service.wallpaperPlayer.isPlaying)
    }

    @Test
    fun aSoundNotDownloadedIsPreviewedThroughExoPlayerUntilStopped() {
        val dashboard = launchDashboard().stopAndRestart().get()
        val exoActions = ArrayList<String?>()
        LocalBroadcastManager.getInstance(app).registerReceiver(object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                // Only intents flagged "fromExoPlayer" on the "localReceiver" action are recorded,
                // by their "globalAction".
                if (intent.getBooleanExtra("fromExoPlayer", false)) exoActions.add(intent.getStringExtra("globalAction"))
            }
        }, IntentFilter("localReceiver"))

        row(dashboard).tap(R.id.imgPlaySound)
        runServiceIntents()
        // Only ExoPlayerHelper, once the stream is ready, marks a row that is not downloaded as playing.
        idleUntil { row(dashboard).shows(R.id.imgPauseSound) }
        assertTrue("play" in exoActions)
        assertTrue(stopIconShown(dashboard))
        assertEquals("stop", MusicPlayerService.wallpaperState)
        // The preview leaves the service stopped and its player idle.
        assertFalse(service.wallpaperPlayer.isPlaying)

        exoActions.clear()
        row(dashboard).tap(R.id.imgPauseSound)
        idleUntil { row(dashboard).shows(R.id.imgPlaySound) }
        // Stopping the preview sends exactly one action, "stop".
        assertEquals(listOf("stop"), exoActions)
        assertFalse(stopIconShown(dashboard))
        // The stopped preview no longer listens for audio focus.
        val actions = ReflectionHelpers.getField<Map<String, List<*>>>(LocalBroadcastManager.getInstance(app), "mActions")
        assertNull(actions["exoPlayerAudioFocus"])
    }

    @Test
    fun aUserVolumeChangeReachesThePlayingSoundAndIsStored() {
        val dashboard = downloadedDashboard()
        play(dashboard)
        // The sound plays at volume 50 before any change.
        assertEquals(50, service.wallpaperPlayer.volume)
        row(dashboard).tap(R.id.imgSoundVolume)
        val seekBar = row(dashboard).findViewById<SeekBar>(R.id.soundSeekbar)
        assertEquals(View.VISIBLE, seekBar.visibility)

        // The listener is called directly with fromUser true, as a user drag would call it.
        shadowOf(seekBar).onSeekBarChangeListener.onProgressChanged(seekBar, 30, true)
        runServiceIntents()
        assertEquals(30, service.wallpaperPlayer.volume)
        assertEquals(30, lightRain().seekbarProgress)
    }

    @Test
    fun deletingAPlayingSoundClearsItsPathAndTheServiceStopsIt() {
        val dashboard = downloadedDashboard()
        play(dashboard)
        row(dashboard).tap(R.id.imgDeleteSound)
        runServiceIntents()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))

        // Delete clears the stored path, stops the service's player and stops the service itself.
        assertEquals("", lightRain().localPathSound)
        assertEquals("stop", MusicPlayerService.wallpaperState)
        assertFalse(service.wallpaperPlayer.isPlaying)
        assertTrue(shadowOf(service).isStoppedBySelf)
        assertFalse(stopIconShown(dashboard))
        row(dashboard).let {
            assertTrue(it.shows(R.id.imgDownloadSound))
            assertFalse(it.shows(R.id.imgDeleteSound) || it.shows(R.id.imgSoundVolume))
        }

        // Downloaded again, the kept file is found at once; the next start shows the row playable.
        grantStorage()
        row(dashboard).tap(R.id.imgDownloadSound)
        idle()
        // A new dashboard from a fresh start must show the row playable with no progress.
        row(openDashboard(startApp())).let {
            assertTrue(it.shows(R.id.imgPlaySound))
            assertFalse(it.shows(R.id.progressDownloadingSound))
        }
    }
}
