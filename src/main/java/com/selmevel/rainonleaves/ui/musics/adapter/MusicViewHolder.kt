/*
 * Drives one row of a RecyclerView music list: it shows the item's title and picks which of the
 * download, play, pause and delete icons are visible, then routes taps to playback, download or
 * delete handling. Play and pause start MusicPlayerService through the hosting BaseActivity and
 * send three local broadcasts. Download goes through a network check, a subscription and
 * storage-permission gate, and a Firebase Storage transfer into filesDir/audio/<categoryId>.ogg,
 * then updates the Room record and broadcasts the new item. The downloaded field is shared state
 * between isAudioDownloaded, the transfer listeners and onDownloadComplete, and it must be set
 * before onDownloadComplete runs. Delete stops the track in the service, clears the stored path
 * and broadcasts the removal.
 */
package com.selmevel.rainonleaves.ui.musics.adapter

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import android.os.Build
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.SeekBar
import android.widget.TextView
import android.widget.Toast
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.RecyclerView
import antonkozyriatskyi.circularprogressindicator.CircularProgressIndicator
import com.github.ybq.android.spinkit.SpinKitView
import com.google.android.gms.tasks.OnSuccessListener
import com.google.firebase.storage.FileDownloadTask
import com.google.firebase.storage.FirebaseStorage
import com.google.firebase.storage.OnProgressListener
import com.google.firebase.storage.StorageReference
import com.relaxsoul.instrumentalmusic.R
import com.selmevel.rainonleaves.contract.common.CompletionCallback
import com.selmevel.rainonleaves.contract.music.MusicView
import com.selmevel.rainonleaves.database.EntityModels.Musics
import com.selmevel.rainonleaves.database.EntityModels.isDownloaded
import com.selmevel.rainonleaves.database.EntityModels.isPaid
import com.selmevel.rainonleaves.database.RoomDatabase.RoomDbHelper
import com.selmevel.rainonleaves.preferences.SubscriptionPrefs
import com.selmevel.rainonleaves.preferences.SubscriptionPrefsKt.isSubscribed
import com.selmevel.rainonleaves.service.MusicPlayerService
import com.selmevel.rainonleaves.service.action.CategoryAction
import com.selmevel.rainonleaves.service.action.MediaAction
import com.selmevel.rainonleaves.service.action.MediaActionModel
import com.selmevel.rainonleaves.ui.BaseActivity
import com.selmevel.rainonleaves.util.NetworkUtils
import com.selmevel.rainonleaves.util.PermissionHelper
import java.io.File

class MusicViewHolder(
    view: View,
) : RecyclerView.ViewHolder(view) {
    /**
     * Captured once from the row view and used for every service start, local broadcast, file
     * lookup and Toast in this holder.
     */
    private val context: Context = itemView.context

    /**
     * A failed cast throws ClassCastException when the holder is created, so a bad host fails at
     * construction rather than on the first tap.
     */
    init {
        // The holder must be hosted by an Activity
        itemView.context as Activity
    }

    /**
     * Assigned in bind, before any listener that uses it is installed; reading it before bind
     * throws UninitializedPropertyAccessException.
     */
    lateinit var musicCallback: MusicView
    /**
     * Replaced with a new SubscriptionPrefs on each download tap, in checkAccessAndStart.
     */
    lateinit var subscriptionsPreferences: SubscriptionPrefs
    private val permissionHelper: PermissionHelper = PermissionHelper(context)
    /**
     * Written by isAudioDownloaded, setDownloaded and the transfer's success and failure
     * listeners; onDownloadComplete reads it to choose between the finished and the retry path.
     */
    private var downloaded: Boolean = false

    /**
     * Builds filesDir/<dir>/<name>.<ext> and creates the directory first when it is missing; for
     * dir "audio", name "42" and ext "ogg" the result is filesDir/audio/42.ogg.
     */
    private fun getCacheFile(
        context: Context,
        dir: String,
        name: String,
        ext: String,
    ): File {
        val wrapper = ContextWrapper(context)
        val cacheDir = File(wrapper.filesDir, dir)
        if (!cacheDir.exists()) {
            cacheDir.mkdirs()
        }
        val fileName = String.format("%s.%s", name, ext)
        return File(cacheDir, fileName)
    }

    /**
     * Lets a caller seed the flag; isAudioDownloaded returns this stored value unchanged when the
     * audio directory does not exist.
     */
    fun setDownloaded(downloaded: Boolean) {
        this.downloaded = downloaded
    }

    fun getContext(): Context = context

    /**
     * Runs on each rebind, so listeners and icon visibility are rebuilt from the item every time
     * the holder shows a different row.
     */
    fun bind(
        musicItem: Musics,
        musicViewPagerCallback: CompletionCallback,
        musicFragmentCallbacks: MusicView,
    ) {
        musicCallback = musicFragmentCallbacks
        bindTitle(musicItem)
        setupClickListeners(musicItem, musicViewPagerCallback)

        when {
            // A downloaded item hides the buffering spinner and the download icon and shows play
            // and delete; play versus pause then follows isPlaying.
            isDownloaded(musicItem) -> {
                musicItem.isBuffering = false
                itemView.findViewById<SpinKitView>(R.id.imgBufferMusicAudio).visibility = View.GONE
                itemView.findViewById<ImageView>(R.id.frgMusic_imgDownloadMusic).visibility = View.INVISIBLE
                itemView.findViewById<ImageView>(R.id.frgMusic_imgPlayMusic).visibility = View.VISIBLE
                itemView.findViewById<ImageView>(R.id.frgMusic_imgDeleteMusic).visibility = View.VISIBLE
                updatePlayPauseIcons(musicItem)
            }
            // A missing download shows the download icon and the placeholder artwork; the delete
            // icon is not touched here and keeps whatever visibility the recycled view had.
            !isDownloaded(musicItem) -> {
                itemView.findViewById<ImageView>(R.id.frgMusic_imgDownloadMusic).visibility = View.VISIBLE
                itemView
                    .findViewById<ImageView>(R.id.frgMusic_imgMusicIcon)
                    .setImageDrawable(
                        context.resources.getDrawable(
                            R.drawable.audio_ph,
                        ),
                    )
                // Same play/pause choice as updatePlayPauseIcons: exactly one of the two icons is
                // visible.
                if (musicItem.isPlaying) {
                    itemView.findViewById<ImageView>(R.id.frgMusic_imgPlayMusic).visibility = View.INVISIBLE
                    itemView.findViewById<ImageView>(R.id.frgMusic_imgPauseMusic).visibility = View.VISIBLE
                } else {
                    itemView.findViewById<ImageView>(R.id.frgMusic_imgPlayMusic).visibility = View.VISIBLE
                    itemView.findViewById<ImageView>(R.id.frgMusic_imgPauseMusic).visibility = View.INVISIBLE
                }
            }
            else -> {
                itemView.findViewById<ImageView>(R.id.frgMusic_imgDownloadMusic).visibility = View.VISIBLE
                itemView.findViewById<ImageView>(R.id.frgMusic_imgPauseMusic).visibility = View.INVISIBLE
                itemView.findViewById<ImageView>(R.id.frgMusic_imgPlayMusic).visibility = View.INVISIBLE
                itemView.findViewById<ImageView>(R.id.frgMusic_imgDeleteMusic).visibility = View.INVISIBLE
                itemView.findViewById<SeekBar>(R.id.frgMusic_musicSeekbar).visibility = View.GONE
                musicItem.isPlaying = false
            }
        }
    }

    /**
     * Every icon tap first calls callback.onComplete and then runs its own action, so the caller
     * is notified before playback, download or delete starts.
     */
    private fun setupClickListeners(
        musics: Musics,
        callback: CompletionCallback,
    ) {
        itemView.findViewById<ImageView>(R.id.frgMusic_imgPlayMusic).setOnClickListener {
            callback.onComplete()
            togglePlayback(musics)
        }

        itemView.findViewById<ImageView>(R.id.frgMusic_imgPauseMusic).setOnClickListener {
            callback.onComplete()
            togglePlayback(musics)
        }

        itemView.findViewById<ImageView>(R.id.frgMusic_imgDownloadMusic).setOnClickListener {
            callback.onComplete()
            onDownloadClick(musics)
        }

        itemView.findViewById<ImageView>(R.id.frgMusic_imgDeleteMusic).setOnClickListener {
            callback.onComplete()
            onDeleteClick(musics)
        }
        // One Intent is shared by the start and stop handlers; putExtra overwrites the same key,
        // so each broadcast carries only the latest seekbarTouch value.
        val intent = Intent("viewPagerTouchIntercept")
        itemView.findViewById<SeekBar>(R.id.frgMusic_musicSeekbar).setOnSeekBarChangeListener(
            object : SeekBar.OnSeekBarChangeListener {
                private val seekbarProgressIntent = Intent("seekbarProgress")
                override fun onProgressChanged(
                    seekBar: SeekBar,
                    progress: Int,
                    fromUser: Boolean,
                ) {
                    // Only drags by the user send a volume update; progress set in code, as
                    // setupSeekBar does, reports fromUser false and is ignored.
                    if (fromUser) {
                        // Send the progress value to MusicPlayerService
                        val serviceIntent = Intent(context, MusicPlayerService::class.java)
                        serviceIntent.action = "updateMusicVolume"
                        // The service receives the item's categoryId under the musicRawId key.
                        serviceIntent.putExtra("musicRawId", musics.categoryId)
                        serviceIntent.putExtra("updateMusicVolume", progress)
                        // Send the volume value
                        musics.seekbarProgress = progress
                        context.startService(serviceIntent)
                    }
                }

                override fun onStartTrackingTouch(seekBar: SeekBar) {
                    // Called when the user starts dragging the SeekBar
                    intent.putExtra("seekbarTouch", true)
                    LocalBroadcastManager.getInstance(context).sendBroadcast(intent)
                }

                override fun onStopTrackingTouch(seekBar: SeekBar) {
                    // Called when the user stops dragging the SeekBar
                    intent.putExtra("seekbarTouch", false)
                    LocalBroadcastManager.getInstance(context).sendBroadcast(intent)
                    // The record is written once, when the drag ends, from a copy holding the
                    // bar's final progress; the in-memory item was already kept current during the
                    // drag.
                    RoomDbHelper.getInstance().getCategoryDao().update(musics.copy(seekbarProgress = seekBar.progress))
                    // Tells listeners the final progress and the categoryId of the row that
                    // changed.
                    seekbarProgressIntent.putExtra("seekbarProgress", musics.seekbarProgress)
                    seekbarProgressIntent.putExtra("musicId", musics.categoryId)
                    LocalBroadcastManager.getInstance(context).sendBroadcast(seekbarProgressIntent)
                }
            },
        )
    }

    /**
     * Without a network only a Toast is shown; nothing else changes.
     */
    private fun onDownloadClick(musics: Musics) {
        if (!NetworkUtils.isNetworkAvailable(itemView.context as Activity)) {
            Toast.makeText(itemView.context as Activity, "Check Internet Connection", Toast.LENGTH_LONG).show()
        } else {
            checkAccessAndStart(musics)
        }
    }

    /**
     * Sets the ring to 30 without setting its maximum, then hands the item and row to the fragment
     * callback, which takes over from here.
     */
    private fun startDownloadProgress(
        musics: Musics,
        adapterPosition: Int,
    ) {
        itemView.findViewById<CircularProgressIndicator>(R.id.frgMusic_downloadProgress).setCurrentProgress(30.0)
        musicCallback.onMusicClicked(musics, adapterPosition)
    }

    /**
     * Order: the service is told to drop the track, the fragment is told about the deletion, the
     * item is reset and saved, then receivers get the item with a stopExo action.
     */
    private fun onDeleteClick(musics: Musics) {
        sendDeleteIntent(musics)
        musicCallback.onPlaybackStateChanged("DELETE", musics.categoryId, musics.name)
        musics.isRewarded = false
        musics.isPlaying = false
        musics.localPathSound = ""
        RoomDbHelper.getInstance().getCategoryDao().update(musics)
        val intent = Intent("deleteMusic")
        intent.putExtra("deleteMusic", musics)
        intent.putExtra("action", "stopExo")
        LocalBroadcastManager.getInstance(
            context,
        ).sendBroadcast(intent)
        // Runs after localPathSound was cleared, so it sees the item's post-delete state; only
        // paid items get their play and download icons back, while the delete icon is hidden in
        // every case.
        if (isPaid(musics) && !isDownloaded(musics)) {
            itemView.findViewById<ImageView>(R.id.frgMusic_imgPlayMusic).visibility = View.VISIBLE
            itemView.findViewById<ImageView>(R.id.frgMusic_imgDownloadMusic).visibility = View.VISIBLE
            itemView.findViewById<ImageView>(R.id.frgMusic_imgPauseMusic).visibility = View.INVISIBLE
        }
        itemView.findViewById<ImageView>(R.id.frgMusic_imgDeleteMusic).visibility = View.INVISIBLE
    }

    /**
     * Branches only on the downloaded field, so the value that field holds when this runs decides
     * whether the item is treated as finished or the download icon comes back. The holder's views
     * change only while it still shows the row at position.
     */
    private fun onDownloadComplete(musics: Musics, position: Int = adapterPosition) {
        if (downloaded) {
            musics.isPlaying = false
            musicCallback.onPlaybackStateChanged("DOWNLOAD", musics.categoryId, musics.name)
            if (position == adapterPosition) {
                itemView.findViewById<CircularProgressIndicator>(R.id.frgMusic_downloadProgress).visibility = View.INVISIBLE
                itemView.findViewById<ImageView>(R.id.frgMusic_imgDownloadMusic).visibility = View.GONE
            }
            // Runs whether or not the holder still shows this row, because it goes by categoryId
            // and position rather than by views.
            musicCallback.onDownloadStateChanged(musics.categoryId, "downloaded", position)
            val intent = Intent("addMusic")

            intent.putExtra("addMusic", musics)

            // Send the local broadcast
            LocalBroadcastManager.getInstance(context).sendBroadcast(intent)
        } else if (position == adapterPosition) {
            itemView.findViewById<CircularProgressIndicator>(R.id.frgMusic_downloadProgress).visibility = View.INVISIBLE
            itemView.findViewById<ImageView>(R.id.frgMusic_imgDownloadMusic).visibility = View.VISIBLE
        }
    }

    /**
     * Paid items without a subscription go to startDownloadProgress and no transfer starts here.
     * Otherwise the user needs storage permission: without it only a request is made and the user
     * must tap again after granting. With it the ring is reset to 0 of 100 and downloadAudio runs.
     */
    private fun checkAccessAndStart(musics: Musics) {
        subscriptionsPreferences = SubscriptionPrefs(context)

        if (isPaid(musics)) {
            if (!isSubscribed(subscriptionsPreferences)) {
                startDownloadProgress(musics, adapterPosition)
            } else if (!permissionHelper.hasStoragePermissions()) {
                permissionHelper.checkAndRequestStoragePermissions()
            } else {
                itemView.findViewById<CircularProgressIndicator>(R.id.frgMusic_downloadProgress).setMaxProgress(100.0)
                itemView.findViewById<CircularProgressIndicator>(R.id.frgMusic_downloadProgress).setCurrentProgress(0.0)
                downloadAudio(musics)
            }
        } else {
            if (!permissionHelper.hasStoragePermissions()) {
                permissionHelper.checkAndRequestStoragePermissions()
            } else {
                itemView.findViewById<CircularProgressIndicator>(R.id.frgMusic_downloadProgress).setMaxProgress(100.0)
                itemView.findViewById<CircularProgressIndicator>(R.id.frgMusic_downloadProgress).setCurrentProgress(0.0)
                downloadAudio(musics)
            }
        }
    }

    /**
     * Nothing happens when soundUrlOgg is null or empty. Otherwise the download, play and pause
     * icons are hidden and the ring is tagged with the categoryId; that tag is set back to "" by
     * isAudioDownloaded or by the transfer's success or failure listener.
     */
    private fun downloadAudio(musicItem: Musics) {
        if (musicItem.soundUrlOgg != null && musicItem.soundUrlOgg != "") {
            musicCallback.showError(musicItem.categoryId)
            itemView.findViewById<ImageView>(R.id.frgMusic_imgDownloadMusic).visibility = View.INVISIBLE
            itemView.findViewById<ImageView>(R.id.frgMusic_imgPlayMusic).visibility = View.INVISIBLE
            itemView.findViewById<ImageView>(R.id.frgMusic_imgPauseMusic).visibility = View.INVISIBLE
            itemView.findViewById<CircularProgressIndicator>(R.id.frgMusic_downloadProgress).tag = musicItem.categoryId
            // The row of this download. Scrolling may rebind the holder to another row before the
            // transfer ends; that row's views are then left alone.
            val position = adapterPosition

            // When the file already exists, isAudioDownloaded itself marks the item rewarded,
            // saves its path and updates the record, so this check changes state as well as
            // answering; the else branch then calls onDownloadComplete once.
            if (!isAudioDownloaded(musicItem)) {
                // Still on the tap's call stack here, so adapterPosition equals the captured
                // position.
                musicCallback.onDownloadStateChanged(musicItem.categoryId, "downloading", adapterPosition)
                itemView.findViewById<CircularProgressIndicator>(R.id.frgMusic_downloadProgress).visibility = View.VISIBLE
                val storage = FirebaseStorage.getInstance()
                val storageRef: StorageReference = storage.getReferenceFromUrl(musicItem.soundUrlOgg)

                // The same filesDir/audio/<categoryId>.ogg path is rebuilt in onSuccess and
                // checked by isAudioDownloaded, so all three must name the file the same way.
                val downloadTask = storageRef.getFile(getCacheFile(context, "audio", musicItem.categoryId, "ogg"))
                downloadTask
                    .addOnSuccessListener(
                        object : OnSuccessListener<FileDownloadTask.TaskSnapshot> {
                            // The flag is set before onDownloadComplete because that method
                            // branches on it; the Room update comes before the callbacks and
                            // broadcast, so they see the saved path.
                            override fun onSuccess(taskSnapshot: FileDownloadTask.TaskSnapshot?) {
                                itemView.findViewById<CircularProgressIndicator>(R.id.frgMusic_downloadProgress).tag = ""
                                downloaded = true
                                val audioFile = getCacheFile(context, "audio", musicItem.categoryId, "ogg")
                                musicItem.isRewarded = true
                                musicItem.localPathSound = audioFile.toString()
                                RoomDbHelper.getInstance().getCategoryDao().update(musicItem)
                                onDownloadComplete(musicItem, position)
                            }
                        },
                    )
                downloadTask
                    .addOnProgressListener(
                        OnProgressListener<FileDownloadTask.TaskSnapshot> {
                            // Progress is dropped once the holder shows a different row, so
                            // another row's ring is never moved by this transfer.
                            if (position != adapterPosition) return@OnProgressListener
                            itemView.findViewById<CircularProgressIndicator>(R.id.frgMusic_downloadProgress).startAngle = 270
                            // Max and current are reset on each tick from the snapshot; for
                            // example 1,500,000 of 6,000,000 bytes fills a quarter of the ring.
                            itemView
                                .findViewById<CircularProgressIndicator>(R.id.frgMusic_downloadProgress)
                                .setMaxProgress(it.totalByteCount.toDouble())
                            itemView
                                .findViewById<CircularProgressIndicator>(R.id.frgMusic_downloadProgress)
                                .setCurrentProgress(it.bytesTransferred.toDouble())
                        },
                    )
                // The flag is cleared first so onDownloadComplete takes its retry path and
                // restores the download icon if the row is still shown.
                downloadTask.addOnFailureListener {
                    downloaded = false
                    onDownloadComplete(musicItem, position)
                    // Ends the row's downloading state, so it is rebound with its download icon again.
                    musicCallback.onDownloadStateChanged(musicItem.categoryId, "downloaded", position)
                    itemView.findViewById<CircularProgressIndicator>(R.id.frgMusic_downloadProgress).tag = ""
                    it.localizedMessage.toString()
                    Toast
                        .makeText(
                            context,
                            "Something went wrong. Please try again later",
                            Toast.LENGTH_SHORT,
                        ).show()
                    // Only the exception's message is logged, under the checkFail tag.
                    Log.i("checkFail", it.localizedMessage.toString())
                }
            } else {
                downloaded = true
                // Audio is already downloaded, no need to download again
                onDownloadComplete(musicItem)
            }
        }
    }

    /**
     * Checks filesDir/audio/<categoryId>.ogg without creating the directory. When the file exists
     * the item is marked rewarded, its path saved and the record updated. When the directory
     * itself is missing the flag is left as it was, so the result is whatever an earlier
     * setDownloaded or transfer stored.
     */
    private fun isAudioDownloaded(musics: Musics): Boolean {
        val wrapper = ContextWrapper(context)
        val cacheDir = File(wrapper.filesDir, "audio")
        if (cacheDir.exists()) {
            itemView.findViewById<CircularProgressIndicator>(R.id.frgMusic_downloadProgress).tag = ""
            val file = File(cacheDir, String.format("%s.%s", musics.categoryId, "ogg"))
            if (file.exists()) {
                musics.isRewarded = true
                musics.localPathSound = File(cacheDir, String.format("%s.%s", musics.categoryId, "ogg")).toString()
                RoomDbHelper.getInstance().getCategoryDao().update(musics)
                downloaded = true
            } else {
                downloaded = false
            }
        }
        return downloaded
    }

    private fun bindTitle(musics: Musics) {
        itemView.findViewById<TextView>(R.id.frgMusic_txvMusicName).text = musics.name
    }

    /**
     * The seek bar is set up after the intents are sent, using the item's state from before the
     * tap.
     */
    private fun togglePlayback(musics: Musics) {
        // Toggle the play/pause state of the music
        sendPlaybackIntents(musics)
        setupSeekBar(musics)
    }

    /**
     * Fills four intents by case. Not downloaded and playing: only local stop broadcasts and
     * stopExo. Not downloaded and idle: the service gets stop with STOP_MEDIA, receivers get
     * buffer and playExo. Downloaded: stopExo is always sent, and the service gets stop with
     * STOP_MEDIA when playing, or play with PLAY_MEDIA and the saved seekbarProgress as volume
     * when idle.
     */
    private fun sendPlaybackIntents(musics: Musics) {
        val intent = Intent(context, MusicPlayerService::class.java)
        val localReceiverIntent = Intent("localReceiver")
        val localMusicIntent = Intent("localMusicBroadcast")
        localMusicIntent.putExtra("musicId", musics.categoryId)
        val intentMusicExo = Intent("intentMusicExo")
        intentMusicExo.putExtra("musicId", musics.categoryId)

        if (!isDownloaded(musics)) {
            if (musics.isPlaying) {
                // Music is currently playing, stop it
                localMusicIntent.putExtra("action", "stop")
                localReceiverIntent.putExtra("globalAction", "stop")
                localReceiverIntent.putExtra("ifMusicIsNull", true)
                intentMusicExo.putExtra("action", "stopExo")
                musicCallback.refresh()
            } else {
                intent.action = "stop"
                localReceiverIntent.putExtra("globalAction", "stop")
                intent.putExtra(
                    "mediaActionModel",
                    MediaActionModel(CategoryAction.MUSIC, MediaAction.STOP_MEDIA, musics, null, false),
                )
                localMusicIntent.putExtra("action", "buffer")

                intentMusicExo.putExtra("action", "playExo")
                // Music is not playing, start it
            }
        } else {
            musicCallback.refresh()
            intentMusicExo.putExtra("action", "stopExo")
            if (musics.isPlaying) {
                // Music is currently playing, stop it
                intent.action = "stop"
                localReceiverIntent.putExtra("globalAction", "stop")
                localReceiverIntent.putExtra("fromExoPlayer", true)
                localReceiverIntent.putExtra("ifMusicIsNull", true)
                localMusicIntent.putExtra("action", "stop")
                intent.putExtra(
                    "mediaActionModel",
                    MediaActionModel(CategoryAction.MUSIC, MediaAction.STOP_MEDIA, musics, null, false),
                )
            } else {
                localMusicIntent.putExtra("action", "play")
                intent.action = "play"
                intent.putExtra("updateMusicVolume", musics.seekbarProgress)
                localReceiverIntent.putExtra("globalAction", "play")
                intent.putExtra(
                    "mediaActionModel",
                    MediaActionModel(CategoryAction.MUSIC, MediaAction.PLAY_MEDIA, musics, null, false),
                )
                // Music is not playing, start it
            }
        }

        // Playback needs bindMusicService, so a host that is an Activity but not a BaseActivity
        // throws here, after the Room and refresh work above has already run.
        val activity = context as? BaseActivity ?: throw Exception("Activity not inherited from BaseActivity")

        // From Android O on, a service started with startForegroundService must call
        // startForeground within a few seconds or the system stops it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            activity.startForegroundService(intent)
        } else {
            activity.startService(intent)
        }
        activity.bindMusicService(intent)
        // Broadcasts go out after the service start, in the order Exo, localReceiver, localMusic;
        // LocalBroadcastManager delivers them later on the main thread.
        LocalBroadcastManager.getInstance(context).sendBroadcast(intentMusicExo)
        LocalBroadcastManager.getInstance(context).sendBroadcast(localReceiverIntent)
        LocalBroadcastManager.getInstance(context).sendBroadcast(localMusicIntent)
    }

    /**
     * Shows the saved progress and replaces the listener from setupClickListeners. Until the next
     * bind the row sends no viewPagerTouchIntercept broadcasts and instead saves to Room on every
     * user change.
     */
    private fun setupSeekBar(musics: Musics) {
        val seekbarProgressIntent = Intent("seekbarProgress")
        // Setting progress in code reports fromUser false, so this sends no volume update to the
        // service.
        itemView.findViewById<SeekBar>(R.id.frgMusic_musicSeekbar).progress = musics.seekbarProgress
        seekbarProgressIntent.putExtra("seekbarProgress", itemView.findViewById<SeekBar>(R.id.frgMusic_musicSeekbar).progress)
        seekbarProgressIntent.putExtra("musicId", musics.categoryId)
        itemView.findViewById<SeekBar>(R.id.frgMusic_musicSeekbar).setOnSeekBarChangeListener(
            object : SeekBar.OnSeekBarChangeListener {
                override fun onProgressChanged(
                    seekBar: SeekBar,
                    progress: Int,
                    fromUser: Boolean,
                ) {
                    if (fromUser) {
                        // Send the progress value to MusicPlayerService
                        val serviceIntent = Intent(context, MusicPlayerService::class.java)
                        serviceIntent.action = "updateMusicVolume"
                        serviceIntent.putExtra("musicRawId", musics.categoryId)
                        serviceIntent.putExtra("updateMusicVolume", progress)
                        // Send the volume value
                        musics.seekbarProgress = progress
                        RoomDbHelper.getInstance().getCategoryDao().update(musics.copy(seekbarProgress = progress))
                        context.startService(serviceIntent)
                    }
                }

                override fun onStartTrackingTouch(seekBar: SeekBar) {
                    // Called when the user starts dragging the SeekBar
                }

                override fun onStopTrackingTouch(seekBar: SeekBar) {
                    // Called when the user stops dragging the SeekBar
                    seekbarProgressIntent.putExtra("seekbarProgress", musics.seekbarProgress)
                    seekbarProgressIntent.putExtra("musicId", musics.categoryId)
                    LocalBroadcastManager.getInstance(context).sendBroadcast(seekbarProgressIntent)
                }
            },
        )
    }

    /**
     * Exactly one of pause and play is visible: pause while playing, play otherwise.
     */
    private fun updatePlayPauseIcons(musics: Musics) {
        if (musics.isPlaying) {
            itemView.findViewById<ImageView>(R.id.frgMusic_imgPauseMusic).visibility = View.VISIBLE
            itemView.findViewById<ImageView>(R.id.frgMusic_imgPlayMusic).visibility = View.INVISIBLE
        } else {
            itemView.findViewById<ImageView>(R.id.frgMusic_imgPauseMusic).visibility = View.INVISIBLE
            itemView.findViewById<ImageView>(R.id.frgMusic_imgPlayMusic).visibility = View.VISIBLE
        }
    }

    /**
     * Sent with startService rather than startForegroundService, carrying the categoryId under
     * musicId.
     */
    private fun sendDeleteIntent(musics: Musics) {
        val intent = Intent(context, MusicPlayerService::class.java)
        intent.action = "deleteMusic"
        intent.putExtra("musicId", musics.categoryId)
        context.startService(intent)
    }
}
