/*
 * Reads the wallpaper and its playing flag from the launching intent, builds the views from them,
 * and keeps the play and stop buttons in step with the local isPlaying flag. Each play or stop
 * starts MusicPlayerService as a foreground service, binds to it and broadcasts "updateStates"
 * with the wallpaper id and action. Volume drags go to the service as "updateVolume" and out as
 * the local "progressSeekbar" broadcast, both keyed by wallpapersId.
 */
package com.selmevel.rainonleaves.ui.detailActivity

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.SeekBar
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.bumptech.glide.Glide
import com.relaxsoul.instrumentalmusic.R
import com.selmevel.rainonleaves.database.EntityModels.Wallpapers
import com.selmevel.rainonleaves.database.EntityModels.imagePerDPI
import com.selmevel.rainonleaves.service.MusicPlayerService
import com.selmevel.rainonleaves.service.action.CategoryAction
import com.selmevel.rainonleaves.service.action.MediaAction
import com.selmevel.rainonleaves.service.action.MediaActionModel
import me.cytelix.core.TraitActivity
import java.io.File

/**
 * Detail screen of a downloaded sound: its wallpaper and name, play and stop through
 * MusicPlayerService as the sound row does, and a volume seekbar the sound list follows.
 */
class SoundDetailActivity : TraitActivity() {

    private lateinit var wallpaper: Wallpapers
    private var isPlaying = false

    override fun onCreate(savedInstanceState: Bundle?) {
        // wallpaper is lateinit and initViews reads it, so both extras are read before
        // super.onCreate runs.
        wallpaper = intent.getSerializableExtra("playedSoundDetail") as Wallpapers
        // A missing extra counts as not playing, so the play button shows.
        isPlaying = intent.getBooleanExtra("soundItemIsPlaying", false)
        super.onCreate(savedInstanceState)
    }

    override fun initViews() {
        setContentView(R.layout.activity_sound_detail)
        findViewById<TextView>(R.id.soundDetailName).text = wallpaper.name
        // A non-empty local path means the image was stored on the device and loads from that
        // file; otherwise the per-DPI image is loaded.
        val image: Any = if (wallpaper.localPathWallpaper.isNotEmpty()) File(wallpaper.localPathWallpaper) else wallpaper.imagePerDPI(this)
        Glide.with(this).load(image).placeholder(R.color.wallpaperPlaceHolder)
            .into(findViewById(R.id.soundDetailImage))
        findViewById<ImageView>(R.id.soundDetailPlay).setOnClickListener { sendMediaAction(MediaAction.PLAY_MEDIA) }
        findViewById<ImageView>(R.id.soundDetailStop).setOnClickListener { sendMediaAction(MediaAction.STOP_MEDIA) }
        findViewById<ImageView>(R.id.soundDetailBack).setOnClickListener { finish() }
        val volume = findViewById<SeekBar>(R.id.soundDetailVolume)
        volume.progress = wallpaper.seekbarProgress
        volume.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                // Only drags by the user send anything, so setting progress in code does not reach
                // the service or the broadcast.
                if (fromUser) {
                    // Kept on the in-memory wallpaper so later play and stop intents carry the
                    // current volume.
                    wallpaper.seekbarProgress = progress
                    startService(Intent(this@SoundDetailActivity, MusicPlayerService::class.java)
                        .setAction("updateVolume")
                        .putExtra("wallpaperId", wallpaper.wallpapersId)
                        .putExtra("updateSoundVolume", progress))
                    LocalBroadcastManager.getInstance(this@SoundDetailActivity).sendBroadcast(
                        Intent("progressSeekbar").putExtra("wallpaperId", wallpaper.wallpapersId).putExtra("progress", progress))
                }
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {}

            override fun onStopTrackingTouch(seekBar: SeekBar) {}
        })
        showPlayState()
    }

    override fun handleResult(requestCode: Int, resultCode: Int, data: Intent?) {}

    private fun sendMediaAction(mediaAction: MediaAction) {
        // The flag is set first because the intent's action string and the broadcast's "action"
        // extra are both derived from it.
        isPlaying = mediaAction == MediaAction.PLAY_MEDIA
        val intent = Intent(this, MusicPlayerService::class.java)
            .setAction(if (isPlaying) "play" else "stop")
            .putExtra("updateSoundVolume", wallpaper.seekbarProgress)
            .putExtra("mediaActionModel", MediaActionModel(CategoryAction.WALLPAPER, mediaAction, null, wallpaper, false))
        // ContextCompat uses startForegroundService on Android 8.0 and later and plain
        // startService before that.
        ContextCompat.startForegroundService(this, intent)
        bindMusicService(intent)
        LocalBroadcastManager.getInstance(this).sendBroadcast(
            Intent("updateStates").putExtra("wallpaperId", wallpaper.wallpapersId).putExtra("action", if (isPlaying) "play" else "stop"))
        showPlayState()
    }

    private fun showPlayState() {
        // Play and stop are exclusive: exactly one of them is visible.
        findViewById<ImageView>(R.id.soundDetailPlay).visibility = if (isPlaying) View.GONE else View.VISIBLE
        findViewById<ImageView>(R.id.soundDetailStop).visibility = if (isPlaying) View.VISIBLE else View.GONE
    }
}
