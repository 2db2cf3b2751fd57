/*
 * Runs two separate audio streams, a wallpaper sound and background music, each in its own
 * StreamingPlayer, plus a sleep timer, inside a service that keeps notification 101 current.
 * Commands arrive as intents in onStartCommand. They are routed by action string or by a
 * serialized MediaActionModel or TimerActionModel, and they update the players, the per-stream
 * state strings and the current media. That state lives in the companion object, so other classes
 * can read it without binding, while only this class can write it. Audio focus changes pause,
 * resume or duck both streams and are announced through local broadcasts. When the timer ends,
 * onAction stops everything and relaunches the dashboard with an EXIT flag.
 */
package com.selmevel.rainonleaves.service

import android.app.NotificationManager
import android.app.Service
import android.content.Context
import android.content.Intent
import android.media.AudioManager
import android.os.Binder
import android.os.Build
import android.os.IBinder
import android.util.Log
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.selmevel.rainonleaves.contract.music.ActionCallback
import com.selmevel.rainonleaves.database.EntityModels.Musics
import com.selmevel.rainonleaves.database.EntityModels.Wallpapers
import com.selmevel.rainonleaves.media.mapping.NotificationHelper
import com.selmevel.rainonleaves.service.action.CategoryAction
import com.selmevel.rainonleaves.service.action.MediaAction
import com.selmevel.rainonleaves.service.action.MediaActionModel
import com.selmevel.rainonleaves.service.action.TimerAction
import com.selmevel.rainonleaves.service.action.TimerActionModel
import com.selmevel.rainonleaves.ui.dashboard.DashboardActivity
import com.selmevel.rainonleaves.ui.timer.TimerManager
import com.selmevel.rainonleaves.ui.volume.VolumeChecker

/**
 * Acts as its own focus listener, passed to requestAudioFocus and abandonAudioFocus, and as the
 * ActionCallback that the TimerManager calls back through onAction.
 */
class MusicPlayerService : Service(), AudioManager.OnAudioFocusChangeListener  , ActionCallback {


    /**
     * Set once in onCreate; onBind hands this same binder to every client, which reaches the
     * service through getService.
     */
    private var binder: IBinder? = null
    /**
     * Levels captured when a duck begins and restored on AUDIOFOCUS_GAIN; while a duck lasts they
     * are not overwritten.
     */
    private var savedWallpaperVolume = 0
    private var savedMusicVolume = 0
    /**
     * True while a duck has lowered at least one stream; it keeps repeated duck events from
     * overwriting the saved levels and tells the gain branch to restore them.
     */
    private var resumeAfterFocusLoss = false
    /**
     * Exposed read-only so bound clients can use the player while only this service replaces it.
     */
    var wallpaperPlayer: StreamingPlayer = StreamingPlayer()
        private set
    var musicPlayer: StreamingPlayer = StreamingPlayer()
        private set
    /**
     * Receives this service for both constructor arguments; as the ActionCallback it leads to
     * onAction below.
     */
    var timer: TimerManager = TimerManager(this , this)
        private set


    /**
     * Local file paths of the loaded sources, cleared whenever the matching stream is stopped or
     * its media deleted.
     */
    private var wallpaperSoundPath : String? = null
    private var musicSoundPath : String? = null
    /**
     * Ceiling for ducking: a playing stream louder than this is lowered to it, a quieter one is
     * left as is. For example, volume 20 becomes 8, while volume 5 stays 5.
     */
    private var duckVolume : Int = 8

    private val initialized : Boolean = true

    /**
     * Turns each focus change into a player action and a focusChangeState extra on an
     * exoPlayerAudioFocus broadcast; the broadcast goes out for every change, and for change codes
     * not listed here it carries no extra.
     */
    override fun onAudioFocusChange(focusChange : Int) {
        val focusIntent: Intent = Intent("exoPlayerAudioFocus")


        when (focusChange) {
            AudioManager.AUDIOFOCUS_GAIN -> {
                // Resume playback
                focusIntent.putExtra("focusChangeState", "audioFocusGained")
                // resumePlayback only restarts streams in state pause; ducked streams kept playing
                // and are raised by the restore below.
                resumePlayback()

                // Restores only if a duck lowered something; a gain after a plain loss leaves
                // volumes alone. Trace: duck saves 20 and lowers to 8, then gain puts 20 back.
                if (resumeAfterFocusLoss) {
                    resumeAfterFocusLoss = false

                    // Restore exact saved volume
                    if (wallpaperState == "play") {
                        wallpaperPlayer.volume = savedWallpaperVolume
                    }
                    if (musicState == "play") {
                        musicPlayer.volume = savedMusicVolume
                    }
                }
            }

            AudioManager.AUDIOFOCUS_LOSS -> {
                // Lost focus for an unbounded amount of time: pause playback
                focusIntent.putExtra("focusChangeState", "audioFocusLoss")
                // pausePlayback acts only if a stream is playing, so repeated loss events do
                // nothing after the first.
                pausePlayback()

            }

            // Handled exactly like a permanent loss; only the broadcast extra differs.
            AudioManager.AUDIOFOCUS_LOSS_TRANSIENT -> {
                // Lost focus for a short time: pause playback
                focusIntent.putExtra("focusChangeState", "audioLossTransient")
                pausePlayback()

            }

            AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK -> {
                // Lost focus for a short time, but it's ok to keep playing
                // at an attenuated level
                focusIntent.putExtra("focusChangeState", "loddTransientDuck")

                // Both levels are saved, lowered or not, so the gain gives a quiet stream back its
                // own level rather than 0. While already ducked, the levels saved first are kept.
                if (!resumeAfterFocusLoss) {
                    savedWallpaperVolume = wallpaperPlayer.volume
                    savedMusicVolume = musicPlayer.volume
                }

                // Wallpaper sound
                if (wallpaperState == "play" && wallpaperPlayer.volume > duckVolume) {
                    // The flag is raised only when a stream is actually lowered, so a duck with
                    // both streams at or below duckVolume leaves nothing to restore.
                    resumeAfterFocusLoss = true
                    wallpaperPlayer.volume = duckVolume
                }

                // Background music
                if (musicState == "play" && musicPlayer.volume > duckVolume) {
                    resumeAfterFocusLoss = true
                    musicPlayer.volume = duckVolume
                }
            }

        }
        LocalBroadcastManager.getInstance(this).sendBroadcast(focusIntent)


    }


    /**
     * Returns the MusicBinder created in onCreate; clients call getService on it for direct access
     * to the players and the timer.
     */
    override fun onBind( intent : Intent) : IBinder? {
        return binder
    }

    /**
     * Reads the companion field, so it returns the same value every other class sees through
     * currentMusic.
     */
    fun getMusicModel() : Musics? {
        return currentMusic
    }

    fun getWallpaperModel() : Wallpapers?{
        return currentWallpaper
    }

    /**
     * Requests focus before any playback. On API 26 and above it also promotes the service to the
     * foreground with the default notification under id 101, the id every later notification in
     * this class reuses.
     */
    override fun onCreate() {
        super.onCreate()
        requestAudioFocus()

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            startForeground(
                101,
                NotificationHelper(this).buildDefaultNotification()
            )
        }


        val audioManager  = getSystemService(Context.AUDIO_SERVICE) as AudioManager


        binder = MusicBinder(this)



    }



    /**
     * Holds a strong reference to the service for as long as the binder lives.
     */
    class MusicBinder(private val musicPlayerService: MusicPlayerService) : Binder() {
        fun getService() : MusicPlayerService {
           return  musicPlayerService
        }

    }
    /**
     * Routes each command: named actions handle deletion, closing, volume and the timer, and any
     * other action is read as a MediaActionModel. A null intent, as delivered on a sticky restart,
     * is ignored; START_STICKY asks the system to recreate the service after it is killed.
     */
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int) : Int {


        if(intent != null  ) {

            val audioManager  = getSystemService(Context.AUDIO_SERVICE) as AudioManager



            when {
                intent.action == "delete" -> {
                    handleWallpaperDeleted(intent)
                }

                intent.action == "deleteMusic" -> {
                    handleMusicDeleted(intent)
                }
                // close stops both streams and shuts the service down, whatever the timer state.
                intent.action == "close" -> {
                    resetPlayback()
                }
                intent.action == "updateVolume" -> {
                    handleWallpaperVolume(intent)
                }
                intent.action == "updateMusicVolume" -> {
                    handleMusicVolume(intent)
                }
                intent.action == "timerAction" -> {
                    dispatchTimerIntent(intent)
                }
                else -> {
                    // A missing extra, or one that is not a MediaActionModel, yields null, so such
                    // an intent only reaches the shutdown check below.
                    val mediaActionModel = intent.getSerializableExtra("mediaActionModel") as? MediaActionModel
                    if (mediaActionModel != null) {
                        when (mediaActionModel.categoryAction) {
                            CategoryAction.BOTH -> {
                                // The notification sends BOTH: play and pause act only on a stream it carries media for.
                                if (mediaActionModel.wallpapers != null || mediaActionModel.mediaAction == MediaAction.STOP_MEDIA) handleWallpaperAction(mediaActionModel, intent)
                                if (mediaActionModel.music != null || mediaActionModel.mediaAction == MediaAction.STOP_MEDIA) handleMusicAction(mediaActionModel, intent)
                            }
                            CategoryAction.WALLPAPER -> {
                                handleWallpaperAction(mediaActionModel, intent)
                            }
                            CategoryAction.MUSIC -> {
                                handleMusicAction(mediaActionModel, intent)
                            }
                            else -> {

                            }
                        }
                    }

                    // After a media command, the service stops itself only when both streams are
                    // stopped and the timer is reset. The initial empty strings do not match, so a
                    // fresh service is not shut down here.
                    if(musicState == "stop" && wallpaperState == "stop" && timerState == "resetTime"){
                        shutdownService()
                    }

                }
            }




        }
        return START_STICKY
    }

    /**
     * Applies one media action to the wallpaper stream and refreshes the notification;
     * handleMusicAction does the same for music.
     */
    private fun handleWallpaperAction(mediaActionModel : MediaActionModel , intent: Intent) {
        when (mediaActionModel.mediaAction) {
            MediaAction.PLAY_MEDIA -> {
                VolumeChecker(this).checkVolume()
                // Focus is requested again on every play, not only in onCreate, so playback
                // started after a loss asks for it anew.
                requestAudioFocus()
                // extras!! throws if the intent has no extras; an updateSoundVolume that is absent
                // or not an Int becomes null, and the player keeps its volume.
                val updateSoundVolume  = intent.extras!!.get("updateSoundVolume") as? Int
                // Set before showMediaNotification, which reads the media from the companion
                // fields rather than from the model.
                currentWallpaper = mediaActionModel.wallpapers
                wallpaperSoundPath = mediaActionModel.wallpapers?.localPathSound
                wallpaperPlayer.loadSource(this, null, wallpaperSoundPath)
                if (updateSoundVolume != null){
                    wallpaperPlayer.volume = updateSoundVolume
                }
                showMediaNotification(mediaActionModel)
                wallpaperState = "play"
            }
            MediaAction.PAUSE_MEDIA -> {
                wallpaperPlayer.pause()
                wallpaperState = "pause"
                showMediaNotification(mediaActionModel)
            }
            MediaAction.STOP_MEDIA -> {
                wallpaperPlayer.stop()
                wallpaperState = "stop"
                // Clears isPlaying on the model object itself before dropping the reference, so
                // other holders of that object see it as stopped.
                currentWallpaper?.isPlaying = false
                currentWallpaper = null
                wallpaperSoundPath = null

                // If music still plays, the notification switches to the music alone; otherwise
                // the default notification replaces it and the service stays in the foreground.
                if(musicState == "play" && currentMusic != null){
                    val updatedMediaActionModel = MediaActionModel(CategoryAction.MUSIC , MediaAction.PLAY_MEDIA , currentMusic , null , false )
                    showMediaNotification(updatedMediaActionModel)
                }else{
                    startForeground(101, NotificationHelper(this).buildDefaultNotification())
                }


            }
        }
    }


    /**
     * Music counterpart of handleWallpaperAction, with updateMusicVolume as the volume extra.
     */
    private fun handleMusicAction(mediaActionModel : MediaActionModel , intent: Intent){

        when (mediaActionModel.mediaAction) {
            MediaAction.PLAY_MEDIA -> {
                VolumeChecker(this).checkVolume()
                requestAudioFocus()
                val updateMusicVolume  = intent.extras!!.get("updateMusicVolume") as? Int
                currentMusic = mediaActionModel.music
                musicSoundPath = currentMusic?.localPathSound
                musicPlayer.loadSource(this, null, musicSoundPath)
                if (updateMusicVolume != null){
                    musicPlayer.volume = updateMusicVolume
                }
                showMediaNotification(mediaActionModel)
                musicState = "play"

            }
            MediaAction.PAUSE_MEDIA -> {
                musicPlayer.pause()
                musicState = "pause"
                showMediaNotification(mediaActionModel)
            }
            MediaAction.STOP_MEDIA -> {
                musicPlayer.stop()
                currentMusic?.isPlaying = false
                currentMusic = null
                musicSoundPath = null
                musicState = "stop"
                if(wallpaperState == "play" && currentWallpaper != null){
                    val updatedMediaActionModel = MediaActionModel(CategoryAction.WALLPAPER , MediaAction.PLAY_MEDIA , null , currentWallpaper , false )
                    showMediaNotification(updatedMediaActionModel)
                }else{
                    startForeground(101, NotificationHelper(this).buildDefaultNotification())
                }
            }
        }
    }

    /**
     * Each timer action first shows the idle notification when no media is loaded, so the service
     * keeps a foreground notification while only the timer runs; it then updates timerState and
     * the TimerManager.
     */
    private fun handleTimerAction (timerActionModel : TimerActionModel ){

         when (timerActionModel.timerAction) {
            TimerAction.START_TIMER -> {
                if(currentWallpaper == null && currentMusic == null){
                    showIdleNotification()
                }

                // A null timerValue skips createTimer, so startTimer then runs whatever timer was
                // created before.
                timerActionModel.timerValue?.let { timer.createTimer(it.toLong()) }
                timerState = "startTime"
                timer.startTimer()

            }
             TimerAction.PAUSE_TIMER -> {

                 if(currentWallpaper == null && currentMusic == null){
                     showIdleNotification()
                 }


                 timerState = "pauseTime"
                 // Pause and reset both only stop the countdown here; they differ in the
                 // timerState they leave, which the shutdown check in onStartCommand reads.
                 timer.stopTimer()
             }
             TimerAction.RESET_TIMER -> {

                 if(currentWallpaper == null && currentMusic == null){
                     showIdleNotification()
                 }



                 timerState = "resetTime"
                 timer.stopTimer()

             }


        }

    }

    /**
     * Public entry for timer intents; a missing or mistyped timerActionModel extra is ignored.
     */
    fun dispatchTimerIntent(intent : Intent ){
        val timerActionModel  = intent.getSerializableExtra("timerActionModel") as? TimerActionModel
        timerActionModel?.let { handleTimerAction(it) }
    }

    /**
     * Acts only if musicId equals the loaded music's categoryId; a null musicId with no music
     * loaded also passes this check.
     */
    private fun handleMusicDeleted(intent: Intent){
        val musicId   = intent.getStringExtra("musicId")

        if (musicId == currentMusic?.categoryId) {
            // Receivers of localReceiver learn through ifMusicIsNull that the music is gone.
            val localIntent = Intent("localReceiver")
            musicState = "stop"
            localIntent.putExtra("ifMusicIsNull", true)
            LocalBroadcastManager.getInstance(this).sendBroadcast(localIntent)
            musicPlayer.pause()
            currentMusic = null
            musicSoundPath = null

            // If the wallpaper still plays, the notification is rebuilt for it alone; if the
            // wallpaper is paused, stopped or absent, the service and its notification are torn
            // down.
            if(wallpaperState == "play" ){
                val updatedMediaActionModel = MediaActionModel(CategoryAction.WALLPAPER , MediaAction.PLAY_MEDIA , currentMusic  , currentWallpaper , false )
                showMediaNotification(updatedMediaActionModel)
            }else if(wallpaperState == "pause" || wallpaperState == "stop" || currentWallpaper == null){
                stopSelf()
                stopForeground(true)
                val notificationManager = this.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
                notificationManager.cancel(101)
            }

        }
    }

    /**
     * Same pattern as handleMusicDeleted, for the wallpaper, with IfWallpaperIsNull as the flag.
     */
    private fun handleWallpaperDeleted(intent: Intent){
        val wallpaperId   = intent.getStringExtra("wallpaperId")

        if (wallpaperId == currentWallpaper?.wallpapersId) {
            val localIntent = Intent("localReceiver")
            wallpaperState = "stop"
            localIntent.putExtra("IfWallpaperIsNull", true)
            LocalBroadcastManager.getInstance(this).sendBroadcast(localIntent)
            wallpaperPlayer.pause()
            currentWallpaper = null
            wallpaperSoundPath = null
            if(musicState == "play" ){
                val updatedMediaActionModel = MediaActionModel(CategoryAction.MUSIC , MediaAction.PLAY_MEDIA , currentMusic , currentWallpaper , false )
                showMediaNotification(updatedMediaActionModel)
            }
            else if(timerState == "startTime" || timerState == "pauseTime" || timerState == "resetTime"){
                showIdleNotification()
            }
            else if(musicState == "pause" || musicState == "stop" || currentMusic == null || timerState == "resetTime"){
                stopSelf()
                stopForeground(true)
                val notificationManager = this.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
                notificationManager.cancel(101)
            }



        }
    }

    /**
     * Applies a live volume change only when musicRawId names the loaded music; the cast throws
     * ClassCastException if updateMusicVolume holds something other than an Int.
     */
    private fun handleMusicVolume(intent: Intent){
        val musicId   = intent.getStringExtra("musicRawId")
        if (musicId == currentMusic?.categoryId) {

            val extras = intent.extras
            if (extras != null) {
                val updateVolume = extras.get("updateMusicVolume")
                if (updateVolume != null){
                    musicPlayer.volume = updateVolume as Int
                }
            }
        }
    }

    /**
     * Wallpaper counterpart of handleMusicVolume, keyed by wallpaperId and updateSoundVolume.
     */
    private fun handleWallpaperVolume(intent: Intent){
        val wallpaperId = intent.getStringExtra("wallpaperId")
        if (wallpaperId == currentWallpaper?.wallpapersId) {
            val extras = intent.extras
            if (extras != null) {
                val updateVolume = extras.get("updateSoundVolume")
                if (updateVolume != null){
                    wallpaperPlayer.volume = updateVolume as Int
                }
            }
        }
    }


    /**
     * Only the action is taken from the model; the media shown always comes from the companion's
     * current fields. Each call reposts notification 101 through startForeground.
     */
    private fun showMediaNotification(mediaActionModel : MediaActionModel){
        val notificationHelper = NotificationHelper(this)
        val notification =  notificationHelper.buildMediaNotification(mediaActionModel.mediaAction, currentMusic, currentWallpaper)
        startForeground(101, notification)
    }
    private fun showIdleNotification(){
        val notificationHelper = NotificationHelper(this)
        val notification =  notificationHelper.buildDefaultNotification()
        startForeground(101, notification)
    }





    override fun onDestroy() {
        // Focus is released before super.onDestroy.
        abandonAudioFocus()

        super.onDestroy()
    }

    /**
     * Runs when the timer calls back: everything stops and the dashboard starts as a new, cleared
     * task with EXIT set.
     */
    override fun onAction(){
        // Called when the timer ends
        resetPlayback()
        val intent = Intent(this , DashboardActivity::class.java)
        intent.setFlags( Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_CLEAR_TASK )
        intent.putExtra("EXIT" , true)
        startActivity(intent)

    }

    /**
     * Empty state strings, unlike stop, do not satisfy the shutdown check in onStartCommand, so
     * shutdown is called directly; timerState is left unchanged.
     */
    private fun resetPlayback() {
        wallpaperPlayer.stop()
        musicPlayer.stop()
        currentWallpaper = null
        currentMusic = null
        wallpaperState = ""
        musicState = ""
        shutdownService()
    }

    private fun shutdownService() {
        stopForeground(true)
        val notificationManager = this.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        notificationManager.cancel(101)
        stopSelf()
    }


    private fun pausePlayback() {
        // Both players are paused if either one was playing; only a stream that was playing is
        // marked "pause", so a stopped one stays stopped.
        if (wallpaperState == "play" ||   musicState == "play") {
            wallpaperPlayer.pause()
            if (wallpaperState == "play") wallpaperState = "pause"
            musicPlayer.pause()
            if (musicState == "play") musicState = "pause"
            showMediaNotification(MediaActionModel(CategoryAction.BOTH , MediaAction.PAUSE_MEDIA, currentMusic, currentWallpaper , false  ))
        }
    }
    /**
     * Broadcasts play for the current media even when nothing was paused, so every focus gain
     * tells listeners that playback is on.
     */
    private fun resumePlayback(){
        broadcastPlayState()
        // Mirrors pausePlayback: each paused stream is played and marked "play".
        if ( wallpaperState == "pause" || musicState == "pause") {
            if (wallpaperState == "pause") {
                wallpaperPlayer.play()
                wallpaperState = "play"
            }
            if (musicState == "pause") {
                musicPlayer.play()
                musicState = "play"
            }
            showMediaNotification(MediaActionModel(CategoryAction.BOTH , MediaAction.PLAY_MEDIA, currentMusic, currentWallpaper , false  ))
        }
    }


    /**
     * Uses the stream-based request for permanent focus. The result is only logged, and callers go
     * on to play whether or not focus is granted.
     */
    private fun requestAudioFocus() {


        val audioManager = getSystemService(AUDIO_SERVICE) as AudioManager
        val result: Int

        result = audioManager.requestAudioFocus(
            this,
            AudioManager.STREAM_MUSIC,
            AudioManager.AUDIOFOCUS_GAIN
        )
        if (result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
            Log.i("audioFocus", "granted")

        }

    }

    /**
     * Sends up to three broadcasts: the wallpaper id on localReceiver, the music id on
     * localMusicBroadcast, and a globalAction play on localReceiver, which is sent on every call.
     */
    private fun broadcastPlayState(){
        if(currentWallpaper != null ){
            val wallpaperIntent = Intent("localReceiver")
            wallpaperIntent.putExtra("wallpaperId", currentWallpaper?.wallpapersId)
            wallpaperIntent.putExtra("action", "play")
            LocalBroadcastManager.getInstance(this).sendBroadcast(wallpaperIntent)
        }

        if(currentMusic != null ){
            val musicIntent = Intent( "localMusicBroadcast" )
            musicIntent.putExtra("musicId", currentMusic?.categoryId)
            musicIntent.putExtra("action", "play")
            LocalBroadcastManager.getInstance(this).sendBroadcast(musicIntent)
        }

        val commonIntent = Intent( "localReceiver" )
        commonIntent.putExtra("globalAction" , "play")
        LocalBroadcastManager.getInstance(this).sendBroadcast(commonIntent)
    }

    /**
     * Exceptions are caught and printed so that onDestroy still reaches super.onDestroy.
     */
    private fun abandonAudioFocus() {
        try {
            val audioManager = getSystemService(AUDIO_SERVICE) as AudioManager
            audioManager.abandonAudioFocus(this)
            Log.i("audioFocus", "released")
        } catch (exception: Exception) {
            exception.printStackTrace()
        }
    }


    /**
     * Shared playback state with private setters, readable by other classes and written only here.
     * Stream states are play, pause, stop, or empty before first use and after resetPlayback;
     * timerState is startTime, pauseTime, resetTime or empty.
     */
    companion object TimerService {

        var wallpaperState : String = ""
            private set
        var musicState : String = ""
            private set
        var timerState : String = ""
            private set
        var currentWallpaper : Wallpapers? = null
            private set
        var currentMusic : Musics? = null
            private set
    }

}
