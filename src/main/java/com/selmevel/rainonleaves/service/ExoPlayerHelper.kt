/*
 * Streams one Ogg sound over HTTP for a wallpaper or a music item with ExoPlayer and reports
 * playback changes to the rest of the app as local broadcasts. initPlayer builds the player, the
 * HTTP data source and the media source, registers the audio-focus receiver and attaches the state
 * listener; prepare must follow it to start loading. The listener turns each player state into
 * extras on the reusable intents, weighing MusicPlayerService.wallpaperState and musicState, and
 * then picks which intents to send. The companion fields hold the last loaded item across
 * instances for stopIfCurrent.
 */
package com.selmevel.rainonleaves.service

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import android.os.Handler
import android.util.Log
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.google.android.exoplayer2.DefaultLoadControl
import com.google.android.exoplayer2.ExoPlaybackException
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.PlaybackParameters
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.Timeline
import com.google.android.exoplayer2.extractor.ogg.OggExtractor
import com.google.android.exoplayer2.source.MediaSource
import com.google.android.exoplayer2.source.ProgressiveMediaSource
import com.google.android.exoplayer2.source.TrackGroupArray
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector
import com.google.android.exoplayer2.trackselection.TrackSelectionArray
import com.google.android.exoplayer2.upstream.DataSource
import com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory
import com.selmevel.rainonleaves.database.EntityModels.Musics
import com.selmevel.rainonleaves.database.EntityModels.Wallpapers

class ExoPlayerHelper {

    val TAG = "ExoPlayerHelper"
    /**
     * Set to true by the first prepare and never reset here, so stop calls run only once the
     * player has been prepared.
     */
    private var isPrepared = false

    /**
     * Set by initPlayer; any broadcast method called before it throws
     * UninitializedPropertyAccessException.
     */
    lateinit var context: Context

    /**
     * These two intents are reused, so each state change overwrites "action" and the id key, and
     * an intent carries whatever was last written when the dispatch at the end of
     * onPlayerStateChanged sends it.
     */
    var wallpaperIntent = Intent("updateStates")
    var musicIntent = Intent("localMusicBroadcast")
    /**
     * Shared by sendGlobalAction and sendStopBroadcast, so extras persist between them: after one
     * stop broadcast, "IfWallpaperIsNull" and "ifMusicIsNull" stay true in later global actions.
     */
    private val globalIntent = Intent("localReceiver")
    private lateinit var exoPlayer: ExoPlayer
    private lateinit var mediaSource: MediaSource
    /**
     * Empty until the first setExoStates, then "playExo" or "stopExo"; sent only as an extra on
     * globalIntent.
     */
    private var exoStates = ""

    private lateinit var dataSourceFactory: DataSource.Factory


    /**
     * Shared by every instance, and initPlayer overwrites only the non-null one, so the other
     * keeps an item from an earlier call.
     */
    companion object {
        private var currentWallpaper: Wallpapers? = null
        var currentMusic: Musics? = null
    }

    /**
     * Initialize ExoPlayer
     */
    fun initPlayer(context: Context, wallpapers: Wallpapers?, musics: Musics?) {
        val mainHandler = Handler()

        this.context = context
        registerFocusReceiver()

        val trackSelector = DefaultTrackSelector()
        val loadControl = DefaultLoadControl()
        exoPlayer = SimpleExoPlayer.Builder(context).setTrackSelector(trackSelector).setLoadControl(loadControl).build()

        val userAgent = System.getProperty("http.agent")
        // Connect and read timeouts are 8000 ms each, and the final true allows redirects between
        // http and https.
        dataSourceFactory =
            DefaultHttpDataSourceFactory(userAgent, null, 8000, 8000, true)

        // If both items are given, the music source replaces the wallpaper source because it is
        // assigned second; if both are null, mediaSource stays unset and prepare throws.
        if (wallpapers != null) {
            currentWallpaper = wallpapers
            mediaSource = ProgressiveMediaSource.Factory(dataSourceFactory, OggExtractor.FACTORY)
                .createMediaSource(Uri.parse(wallpapers.soundUrlOgg))
        }
        if (musics != null) {
            currentMusic = musics
            mediaSource = ProgressiveMediaSource.Factory(dataSourceFactory, OggExtractor.FACTORY)
                .createMediaSource(Uri.parse(musics.soundUrlOgg))
        }

        // Playback starts on its own once prepare brings the player to STATE_READY.
        exoPlayer.setPlayWhenReady(true)

        // The listener captures this call's items, so all later state reports name them.
        addPlayerListener(wallpapers, musics)
    }


    private fun addPlayerListener(wallpapers: Wallpapers?, musics: Musics?) {
        exoPlayer.addListener(object : Player.EventListener {
            override fun onPlaybackParametersChanged(playbackParams: PlaybackParameters?) {
                Log.i(TAG, "playback parameter - $playbackParams")
            }

            override fun onLoadingChanged(loadingInProgress: Boolean) {
                Log.i(TAG, "loading - $loadingInProgress")
            }

            override fun onShuffleModeEnabledChanged(shuffleModeEnabled: Boolean) {

            }

            override fun onTimelineChanged(timeline: Timeline?, manifest: Any?, reason: Int) {

            }

            override fun onSeekProcessed() {

            }

            override fun onPlayerError(error: ExoPlaybackException?) {

            }

            override fun onPositionDiscontinuity(reason: Int) {

            }

            override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {
                Log.i(TAG, "playWhenReady - $playWhenReady")

                when (playbackState) {
                    // The player is released here, yet the state intent is still filled in; if the
                    // service already plays the same kind, "play" is sent globally instead of stop
                    // extras.
                    Player.STATE_IDLE -> {
                        Log.i(TAG, "STATE_IDLE - 1")
                        setExoStates("stopExo")
                        setBuffering(false)

                        exoPlayer.release()
                        stopPlayer()
                        if (wallpapers != null) {
                            if (MusicPlayerService.wallpaperState != "play") {
                                wallpaperIntent.putExtra("action", "stop")
                                wallpaperIntent.putExtra("wallpaperId", wallpapers.wallpapersId)
                            } else sendGlobalAction("play")

                        } else if (musics != null) {
                            if (MusicPlayerService.musicState != "play") {
                                musicIntent.putExtra("action", "stop")
                                musicIntent.putExtra("musicId", musics.categoryId)
                                sendGlobalAction("stop")
                            } else sendGlobalAction("play")
                        }
                    }
                    // While buffering, a global "stop" is sent so other controls do not show this
                    // sound as playing.
                    Player.STATE_BUFFERING -> {
                        Log.i(TAG, "STATE_BUFFERING - 2")
                        setBuffering(true)

                        if (wallpapers != null) {
                            wallpaperIntent.putExtra("action", "buffer")
                            wallpaperIntent.putExtra("wallpaperId", wallpapers.wallpapersId)
                        } else if (musics != null) {
                            musicIntent.putExtra("action", "buffer")
                            musicIntent.putExtra("musicId", musics.categoryId)
                        }
                        sendGlobalAction("stop")
                    }
                    // When the service is not already in "play", this player claims playback;
                    // otherwise it stops itself, so a play started elsewhere wins.
                    Player.STATE_READY -> {
                        Log.i(TAG, "STATE_READY - 3")
                        setBuffering(false)
                        if (wallpapers != null) {

                            if (MusicPlayerService.wallpaperState != "play") {
                                setExoStates("playExo")
                                wallpaperIntent.putExtra("action", "play")
                                wallpaperIntent.putExtra("wallpaperId", wallpapers.wallpapersId)
                                sendGlobalAction("play")
                            } else {
                                setExoStates("stopExo")
                                stopPlayer()
                                sendGlobalAction("stop")
                            }

                        } else if (musics != null) {
                            if (MusicPlayerService.musicState != "play") {
                                setExoStates("playExo")
                                musicIntent.putExtra("action", "play")
                                musicIntent.putExtra("musicId", musics.categoryId)
                                sendGlobalAction("play")
                            } else {
                                setExoStates("stopExo")
                                stopPlayer()
                                sendGlobalAction("stop")
                            }
                        }
                    }
                    // Unlike the other states, the end of the stream uses sendStopBroadcast, which
                    // flags both items as null.
                    Player.STATE_ENDED -> {
                        setExoStates("stopExo")
                        Log.i(TAG, "STATE_ENDED - 4")
                        if (wallpapers != null) {
                            wallpaperIntent.putExtra("action", "stop")
                            wallpaperIntent.putExtra("wallpaperId", wallpapers.wallpapersId)
                        } else if (musics != null) {
                            musicIntent.putExtra("action", "stop")
                            musicIntent.putExtra("musicId", musics.categoryId)
                        }
                        sendStopBroadcast()
                    }
                }

                // Dispatch checks wallpaperState first, then musicState. For example, with
                // wallpaperState "play", only musicIntent is sent, even for a wallpaper sound;
                // with "pause" or "stop", both intents go out; if neither state matches any
                // branch, nothing is sent.
                if (MusicPlayerService.wallpaperState == "play") {
                    LocalBroadcastManager.getInstance(context).sendBroadcast(musicIntent)
                } else if (MusicPlayerService.wallpaperState == "pause" || MusicPlayerService.wallpaperState == "stop") {
                    LocalBroadcastManager.getInstance(context).sendBroadcast(wallpaperIntent)
                    LocalBroadcastManager.getInstance(context).sendBroadcast(musicIntent)
                } else if (MusicPlayerService.musicState == "play") {
                    LocalBroadcastManager.getInstance(context).sendBroadcast(wallpaperIntent)
                } else if (MusicPlayerService.musicState == "pause" || MusicPlayerService.musicState == "stop") {
                    LocalBroadcastManager.getInstance(context).sendBroadcast(musicIntent)
                }
            }

            override fun onRepeatModeChanged(repeatMode: Int) {
            }

            override fun onTracksChanged(trackGroups: TrackGroupArray?, trackSelections: TrackSelectionArray?) {

            }


        })
    }

    private fun registerFocusReceiver() {
        LocalBroadcastManager.getInstance(context).registerReceiver(focusReceiver, IntentFilter("exoPlayerAudioFocus"))
    }

    /**
     * Focus loss mutes the player with volume 0 and focus gain restores volume 1, so playback
     * keeps running silently instead of pausing; other values are ignored. The cast holds because
     * initPlayer builds a SimpleExoPlayer.
     */
    private val focusReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {

            when (intent.getStringExtra("focusChangeState")) {
                "audioLossTransient", "loddTransientDuck", "audioFocusLoss" -> (exoPlayer as SimpleExoPlayer).setVolume(0f)
                "audioFocusGained" -> (exoPlayer as SimpleExoPlayer).setVolume(1f)
            }
        }
    }


    fun setBuffering(state: Boolean) {
    }

    /**
     * The current exoStates travels with every action, so setExoStates must run before this call
     * to report the new state.
     */
    fun sendGlobalAction(action: String) {
        globalIntent.putExtra("globalAction", action)
        globalIntent.putExtra("fromExoPlayer", true)
        globalIntent.putExtra("exoStates", exoStates)

        LocalBroadcastManager.getInstance(context).sendBroadcast(globalIntent)
    }


    fun sendStopBroadcast() {
        globalIntent.putExtra("globalAction", "stop")
        globalIntent.putExtra("IfWallpaperIsNull", true)
        globalIntent.putExtra("ifMusicIsNull", true)
        globalIntent.putExtra("exoStates", exoStates)

        LocalBroadcastManager.getInstance(context).sendBroadcast(globalIntent)
    }


    /**
     * Stops the player if it was already prepared,
     * then prepares it with the current media source.
     */
    fun prepare() {
        // Requires initPlayer first for exoPlayer and mediaSource; on later calls the player is
        // stopped and the same source is loaded again from the start.
        if (isPrepared) {
            exoPlayer.stop()
        }
        isPrepared = true
        exoPlayer.prepare(mediaSource)
    }


    fun stopPlayer() {
        // Does nothing before the first prepare. The focus receiver is released with the player;
        // initPlayer registers it again.
        if (isPrepared) {
            // stop keeps the player instance, so a later prepare can load the source again.
            exoPlayer.stop()
            LocalBroadcastManager.getInstance(context).unregisterReceiver(focusReceiver)
        }
    }


    /**
     * The id is compared with both the music categoryId and the wallpaper wallpapersId. Because
     * those fields are shared, a match means the last item loaded by any instance, while only this
     * instance's player is stopped.
     */
    fun stopIfCurrent(id: String) {
        if (currentMusic?.categoryId == id || currentWallpaper?.wallpapersId == id) {
            if (isPrepared) {
                exoPlayer.stop()
                sendGlobalAction("stop")
            }
        }
    }

    /**
     * The value is read only when sendGlobalAction or sendStopBroadcast builds its broadcast.
     */
    fun setExoStates(state: String) {
        this.exoStates = state
    }
}
