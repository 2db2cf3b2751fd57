package com.selmevel.rainonleaves

import android.Manifest
import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.android.billingclient.api.BillingClient
import com.google.firebase.storage.LocalStorageServer
import com.selmevel.rainonleaves.database.EntityModels.Musics
import com.selmevel.rainonleaves.database.EntityModels.Wallpapers
import com.selmevel.rainonleaves.database.RoomDatabase.RoomDbHelper
import com.selmevel.rainonleaves.service.ExoPlayerHelper
import com.selmevel.rainonleaves.service.MusicPlayerService
import com.selmevel.rainonleaves.service.action.CategoryAction
import com.selmevel.rainonleaves.service.action.MediaAction
import com.selmevel.rainonleaves.service.action.MediaActionModel
import com.selmevel.rainonleaves.ui.SplashActivity
import com.selmevel.rainonleaves.ui.dashboard.DashboardActivity
import org.junit.After
import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.android.controller.ActivityController
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource
import org.robolectric.util.ReflectionHelpers
import java.io.File
import java.net.BindException
import java.time.Duration

/**
 * Base of the app's Robolectric tests: the local Storage server of stubs/ serves the sample data,
 * and the process-wide state the app keeps in statics (the Room instance, the service's companion,
 * the billing stand-in's purchases) starts empty for each test.
 */
@RunWith(RobolectricTestRunner::class)
abstract class AppTest {

    @Before
    fun startHost() {
        try {
            LocalStorageServer().start()
        } catch (alreadyServed: BindException) {
            // Another test class of this JVM started it on the same port and folder.
        }
        setStatic(RoomDbHelper::class.java, "instance", null)
        for (state in listOf("wallpaperState", "musicState", "timerState")) setStatic(MusicPlayerService::class.java, state, "")
        for (model in listOf("currentWallpaper", "currentMusic")) {
            setStatic(MusicPlayerService::class.java, model, null)
            setStatic(ExoPlayerHelper::class.java, model, null)
        }
        BillingClient.clearPurchasesForTest()
        // LocalBroadcastManager keeps one instance per process, with the first test's application
        // and earlier tests' receivers.
        setStatic(LocalBroadcastManager::class.java, "mInstance", null)
        service = Robolectric.buildService(MusicPlayerService::class.java).create().get()
        shadowOf(app).setComponentNameAndServiceForBindService(
            ComponentName(app, MusicPlayerService::class.java), service.onBind(Intent()))
    }

    val app get() = RuntimeEnvironment.getApplication()

    /** The running MusicPlayerService, which activities bind to. */
    lateinit var service: MusicPlayerService

    /** Delivers the intents the app started MusicPlayerService with, as Android would. */
    fun runServiceIntents() {
        while (true) {
            val intent = shadowOf(app).nextStartedService ?: return
            if (intent.component?.className == MusicPlayerService::class.java.name) service.onStartCommand(intent, 0, 1)
        }
    }

    private val db get() = RoomDbHelper.getInstance()

    /** The path a download stores; the host's media player knows the file as a long track. */
    private fun audioFile(id: String) = File(app.filesDir, "audio/$id.ogg").path.also {
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, Uri.parse(it)), ShadowMediaPlayer.MediaInfo(600_000, 0))
    }

    /** The sample file that the local Storage server serves at [path]. */
    fun served(path: String) = File(System.getProperty("storage.root", "stubs/data"), path)

    /** A sample sound as stored after its download. */
    fun downloadedSound(id: String): Wallpapers = storedSound(id).also {
        it.localPathSound = audioFile(id)
        db.wallpaperDao.update(it)
    }

    fun storedSound(id: String) = db.wallpaperDao.getWallpapersByCategory("rain").single { it.wallpapersId == id }

    fun downloadedMusic(id: String): Musics = db.categoryDao.availableMusics.single { it.categoryId == id }.also {
        it.localPathSound = audioFile(id)
        db.categoryDao.update(it)
    }

    /** Starts a downloaded sound or music in the service with PLAY_MEDIA, as the rows do. */
    fun play(sound: Wallpapers? = null, music: Musics? = null, volume: Int = 50) {
        val category = if (sound != null) CategoryAction.WALLPAPER else CategoryAction.MUSIC
        app.startService(Intent(app, MusicPlayerService::class.java).setAction("play")
            .putExtra("mediaActionModel", MediaActionModel(category, MediaAction.PLAY_MEDIA, music, sound, false))
            .putExtra("updateSoundVolume", volume).putExtra("updateMusicVolume", volume))
        runServiceIntents()
    }

    fun playing() = listOf(service.wallpaperPlayer.isPlaying, service.musicPlayer.isPlaying)

    /**
     * Lets downloads that the test did not wait for post back while this test's database is still
     * the app's; the next test starts with a new one.
     */
    @After
    fun finishDownloads() {
        repeat(10) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(20)
        }
    }

    private fun setStatic(owner: Class<*>, name: String, value: Any?) {
        owner.getDeclaredField(name).apply { isAccessible = true }.set(null, value)
    }

    /**
     * Robolectric on SDK 35 leaves an activity's window hidden; a device's window manager tells
     * the window that the app is visible, which lets drawables such as the splash GIF run.
     */
    fun <T : Activity> showWindow(activity: T): T {
        ReflectionHelpers.callInstanceMethod<Any>(activity.window.decorView.parent, "dispatchAppVisibility",
            ReflectionHelpers.ClassParameter.from(Boolean::class.javaPrimitiveType, true))
        return activity
    }

    /** The app's start: the splash screen loads the sample data and asks for the dashboard. */
    fun startApp(): Intent {
        val splash = showWindow(Robolectric.buildActivity(SplashActivity::class.java).setup().get())
        var next: Intent? = null
        idleUntil { next = shadowOf(splash).nextStartedActivity; next != null }
        return next!!
    }

    /** Shows the dashboard the splash asked for ([next]); a test may change data or the host first. */
    fun openDashboard(next: Intent): DashboardActivity = dashboard(next).get()

    /** Starts the app and shows the dashboard it opens. */
    fun launchDashboard(): ActivityController<DashboardActivity> = dashboard(startApp())

    fun dashboard(next: Intent): ActivityController<DashboardActivity> =
        Robolectric.buildActivity(DashboardActivity::class.java, next).setup().also { showWindow(it.get()); idle() }

    /** Home and back (or another screen over it and back): Android stops the activity, then starts it again. */
    fun <T : Activity> ActivityController<T>.stopAndRestart(): ActivityController<T> =
        pause().stop().restart().resume().also { idle() }

    fun idle(millis: Long = 500) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis))

    fun grantStorage() = shadowOf(app).grantPermissions(
        Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)

    /** The shown RecyclerView row whose text is [name]. */
    fun rowOf(activity: Activity, name: String): View {
        val found = ArrayList<View>()
        activity.window.decorView.findViewsWithText(found, name, View.FIND_VIEWS_WITH_TEXT)
        var view = found.single()
        while (view.parent !is RecyclerView) view = view.parent as View
        return view
    }

    /** Runs the main looper, letting background downloads post back, until [done] holds. */
    fun idleUntil(timeoutMillis: Long = 10_000, done: () -> Boolean) {
        val end = System.currentTimeMillis() + timeoutMillis
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            if (done()) return
            check(System.currentTimeMillis() < end) { "timed out" }
            Thread.sleep(10)
        }
    }
}
