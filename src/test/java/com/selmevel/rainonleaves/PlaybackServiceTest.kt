/*
 * Exercises MusicPlayerService's two streams: the sound, with the wallpaper player and
 * wallpaperState, and the music, with the music player and musicState. They are driven through the
 * dashboard's stop icon, the notification's actions, audio focus changes and the phone's volume
 * level. The states are static fields that states() reads in the order sound, then music, and an
 * empty string means that stream has not been played in the test. The focus tests reach the
 * service through the listener of the last audio focus request and record its local broadcasts.
 * play must therefore have run first, so that such a request exists.
 */
package com.selmevel.rainonleaves

import android.app.NotificationManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.media.AudioManager
import android.view.View
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.relaxsoul.instrumentalmusic.R
import com.selmevel.rainonleaves.notification.receiver.NotificationReceiver
import com.selmevel.rainonleaves.service.MusicPlayerService
import com.selmevel.rainonleaves.service.action.CategoryAction
import com.selmevel.rainonleaves.service.action.MediaAction
import com.selmevel.rainonleaves.service.action.MediaActionModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowToast
import java.io.File

class PlaybackServiceTest : AppTest() {

    private fun states() = listOf(MusicPlayerService.wallpaperState, MusicPlayerService.musicState)

    @Test
    fun globalStopIconStopsSoundAndMusic() {
        val next = startApp()
        downloadedSound("rain_light")
        val dashboard = openDashboard(next)
        // The sound starts from its row's play button and the music through play() directly. The
        // stop icon must then stop both.
        rowOf(dashboard, "Light Rain").findViewById<View>(ResourceIds.imgPlaySound).performClick()
        runServiceIntents()
        play(music = downloadedMusic("piano_dawn"))
        idle()
        val stopIcon = dashboard.findViewById<View>(R.id.img_pause_sound)
        assertEquals(View.VISIBLE, stopIcon.visibility)
        assertEquals(listOf(true, true), playing())
        // The stored row also records the sound as playing, which the stop must clear.
        assertTrue(storedSound("rain_light").isPlaying)

        stopIcon.performClick()
        runServiceIntents()
        idle()
        assertEquals(listOf("stop", "stop"), states())
        assertEquals(listOf(false, false), playing())
        // Stop clears both current items, not just the two states.
        assertNull(MusicPlayerService.currentWallpaper)
        assertNull(MusicPlayerService.currentMusic)
        assertFalse(storedSound("rain_light").isPlaying)
        // The stop icon hides once nothing plays.
        assertEquals(View.GONE, stopIcon.visibility)
    }

    /** The notification's play, pause and stop intents, as NotificationHelper builds them. */
    @Test
    fun notificationActionsDriveServiceAndScreen() {
        val dashboard = launchDashboard().get()
        // The sound's stored level and the volume given to play are both 30, the value each
        // notification intent must carry.
        play(sound = downloadedSound("rain_light").apply { seekbarProgress = 30 }, volume = 30)
        val channel = shadowOf(service).lastForegroundNotification.channelId
        // A channel at IMPORTANCE_NONE shows nothing, so the foreground notification's channel
        // must have some other importance.
        assertNotEquals(NotificationManager.IMPORTANCE_NONE, app.getSystemService(NotificationManager::class.java).getNotificationChannel(channel).importance)
        val stopIcon = dashboard.findViewById<View>(R.id.img_pause_sound)
        // Builds the intent the receiver expects: the action plus a MediaActionModel for both
        // streams. The model carries the service's current music and sound as they stand when the
        // call is made.
        fun intent(action: String, media: MediaAction) = Intent(app, NotificationReceiver::class.java).setAction(action).putExtra(
            "mediaActionModel", MediaActionModel(CategoryAction.BOTH, media, MusicPlayerService.currentMusic, MusicPlayerService.currentWallpaper, true))
        fun tap(action: String, media: MediaAction) {
            NotificationReceiver().onReceive(app, intent(action, media))
            // The service is told the sound's volume, for a player that does not have it yet.
            assertEquals(30, shadowOf(app).peekNextStartedService().getIntExtra("updateSoundVolume", 0))
            runServiceIntents()
            idle()
        }
        // The first action's title names what it will do next: play while paused, pause while
        // playing.
        fun nextAction() = shadowOf(service).lastForegroundNotification.actions[0].title.toString()

        tap("pause", MediaAction.PAUSE_MEDIA)
        // Pause marks only the sound as paused, and the music state stays empty.
        assertEquals(listOf("pause", ""), states())
        assertFalse(service.wallpaperPlayer.isPlaying)
        assertEquals(app.getString(R.string.str_notification_play), nextAction())

        tap("play", MediaAction.PLAY_MEDIA)
        // No music was playing, so none is marked playing.
        assertEquals(listOf("play", ""), states())
        assertTrue(service.wallpaperPlayer.isPlaying)
        assertEquals(View.VISIBLE, stopIcon.visibility)
        assertTrue(storedSound("rain_light").isPlaying)
        assertEquals(app.getString(R.string.str_notification_pause), nextAction())

        // Stop ends the sound for good: its state is "stop", the current sound is cleared, the
        // stop icon is gone and the stored row is no longer playing.
        tap("stop", MediaAction.STOP_MEDIA)
        assertEquals("stop", MusicPlayerService.wallpaperState)
        assertNull(MusicPlayerService.currentWallpaper)
        assertEquals(View.GONE, stopIcon.visibility)
        assertFalse(storedSound("rain_light").isPlaying)

        // "close", and an action without a model, reach no service.
        NotificationReceiver().onReceive(app, intent("close", MediaAction.PLAY_MEDIA))
        NotificationReceiver().onReceive(app, Intent(app, NotificationReceiver::class.java).setAction("play"))
        // peekNextStartedService returns null, so neither call started the service.
        assertNull(shadowOf(app).peekNextStartedService())
    }

    /**
     * Registers a local receiver for "exoPlayerAudioFocus" broadcasts and returns the list it
     * fills with each focusChangeState extra, in order. Call it before the focus changes it should
     * record.
     */
    private fun focusChanges(): MutableList<String?> = mutableListOf<String?>().also { seen ->
        LocalBroadcastManager.getInstance(app).registerReceiver(object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) { seen += intent.getStringExtra("focusChangeState") }
        }, IntentFilter("exoPlayerAudioFocus"))
    }

    /** The system tells the listener the service registered for audio focus. */
    private fun focus(change: Int) {
        // Calls the listener of the last focus request, as the system would, so a request must
        // already have been made by playing.
        shadowOf(app.getSystemService(AudioManager::class.java)).lastAudioFocusRequest.listener.onAudioFocusChange(change)
        idle()
    }

    /** Ducking lowers only streams louder than the duck volume; gain restores them. */
    @Test
    fun duckLowersLouderStreamsAndGainRestoresThem() {
        startApp()
        play(sound = downloadedSound("rain_light"), volume = 50)
        play(music = downloadedMusic("piano_dawn"), volume = 5)
        val seen = focusChanges()
        fun volumes() = listOf(service.wallpaperPlayer.volume, service.musicPlayer.volume)

        focus(AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK)
        // Example: the sound at 50 drops to 8, while the music at 5 stays at 5 because it is
        // already below that level. Both states stay "play".
        assertEquals(listOf(8, 5), volumes())
        assertEquals(listOf("play", "play"), states())
        focus(AudioManager.AUDIOFOCUS_GAIN)
        // Gain brings the sound back to 50.
        assertEquals(listOf(50, 5), volumes())
        // The broadcast strings are compared exactly as the service sends them.
        assertEquals(listOf("loddTransientDuck", "audioFocusGained"), seen)
    }

    /** A loss pauses both streams, a gain resumes both. */
    @Test
    fun focusLossPausesBothStreamsAndGainResumesThem() {
        startApp()
        play(sound = downloadedSound("rain_light"))
        play(music = downloadedMusic("piano_dawn"))
        val seen = focusChanges()

        focus(AudioManager.AUDIOFOCUS_LOSS_TRANSIENT)
        assertEquals(listOf("pause", "pause"), states())
        assertEquals(listOf(false, false), playing())
        focus(AudioManager.AUDIOFOCUS_GAIN)
        assertEquals(listOf("play", "play"), states())
        assertEquals(listOf(true, true), playing())
        focus(AudioManager.AUDIOFOCUS_LOSS)
        assertEquals(listOf("pause", "pause"), states())
        // Both the transient and the permanent loss pause the streams, and each change is
        // broadcast once, in order.
        assertEquals(listOf("audioLossTransient", "audioFocusGained", "audioFocusLoss"), seen)
        // The focus is lost for good: playing again asks for it again.
        val lost = shadowOf(app.getSystemService(AudioManager::class.java)).lastAudioFocusRequest
        play(sound = downloadedSound("rain_light"))
        // assertNotSame demands a new request object, so playing after the permanent loss asked
        // for focus afresh.
        assertNotSame(lost, shadowOf(app.getSystemService(AudioManager::class.java)).lastAudioFocusRequest)
    }

    /** A call during a sound alone: the gain resumes the sound and leaves the music unplayed. */
    @Test
    fun focusGainResumesOnlyTheStreamThatPlayed() {
        startApp()
        play(sound = downloadedSound("rain_light"))
        focus(AudioManager.AUDIOFOCUS_LOSS_TRANSIENT)
        focus(AudioManager.AUDIOFOCUS_GAIN)
        // Only the sound, which played before the loss, resumes, and the music stays unstarted.
        assertEquals(listOf("play", ""), states())
        assertEquals(listOf(true, false), playing())
    }

    /** A sound whose stored image file is gone still plays, its notification on the launcher icon's colour. */
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Test
    fun soundWhoseImageFileIsGoneStillPlays() {
        startApp()
        play(sound = downloadedSound("rain_light").apply { localPathWallpaper = File(app.filesDir, "image/rain_light.jpg").path })
        // Playback still reaches "play", and the notification still takes the sound's name as its
        // title.
        assertEquals("play", MusicPlayerService.wallpaperState)
        assertEquals("Light Rain", shadowOf(service).lastForegroundNotification.extras.getCharSequence("android.title").toString())
    }

    /** Below 20 % of the music stream the start of a sound warns; at 20 % it does not. */
    @Test
    fun lowPhoneVolumeWarnsWhenSoundStarts() {
        startApp()
        val audio = app.getSystemService(AudioManager::class.java)
        // The stream maximum is 15, so 20 % is 3: a level of 2 warns, and a level of 3 does not.
        assertEquals(15, audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC))
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 2, 0)
        play(sound = downloadedSound("rain_light"))
        assertEquals("Please turn Volume Up of your phone to enjoy Relaxing Sounds", ShadowToast.getTextOfLatestToast())

        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 3, 0)
        play(music = downloadedMusic("piano_dawn"))
        // Still one toast: starting at level 3 added no warning.
        assertEquals(1, ShadowToast.shownToastCount())
    }
}
