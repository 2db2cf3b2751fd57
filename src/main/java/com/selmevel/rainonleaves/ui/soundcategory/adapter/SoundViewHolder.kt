/*
 * Binds one sound row of a RecyclerView list to a Wallpapers model and turns its taps into
 * playback, volume, download and delete actions. bind must run first: it sets the callback, the
 * MediaDownloader and the progress ring that the other methods use, shows either the downloaded
 * controls or the download icon, and wires the click listeners. Taps reach MusicPlayerService as
 * intents and other screens as local broadcasts, while the WallpaperView callback hears each state
 * change. Downloads fetch the audio and image from Firebase Storage, save their local paths
 * through Room, and switch the row to downloaded controls only while it still shows the same
 * position.
 */
package com.selmevel.rainonleaves.ui.soundcategory.adapter

import android.app.Activity
import android.content.Context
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
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.signature.ObjectKey
import com.github.ybq.android.spinkit.SpinKitView
import com.google.firebase.storage.FirebaseStorage
import com.selmevel.rainonleaves.ResourceIds
import com.selmevel.rainonleaves.animation.ViewFader
import com.selmevel.rainonleaves.contract.common.CompletionCallback
import com.selmevel.rainonleaves.contract.wallpaper.WallpaperView
import com.selmevel.rainonleaves.database.EntityModels.Categories
import com.selmevel.rainonleaves.database.EntityModels.Wallpapers
import com.selmevel.rainonleaves.database.EntityModels.imagePerDPI
import com.selmevel.rainonleaves.database.EntityModels.isDownloaded
import com.selmevel.rainonleaves.database.EntityModels.isPaid
import com.selmevel.rainonleaves.database.RoomDatabase.RoomDbHelper
import com.selmevel.rainonleaves.download.MediaDownloader
import com.selmevel.rainonleaves.preferences.SubscriptionPrefs
import com.selmevel.rainonleaves.preferences.SubscriptionPrefsKt.isSubscribed
import com.selmevel.rainonleaves.service.MusicPlayerService
import com.selmevel.rainonleaves.service.action.CategoryAction
import com.selmevel.rainonleaves.service.action.MediaAction
import com.selmevel.rainonleaves.service.action.MediaActionModel
import com.selmevel.rainonleaves.ui.BaseActivity
import com.selmevel.rainonleaves.util.NetworkUtils
import com.selmevel.rainonleaves.util.PermissionHelper
import com.relaxsoul.instrumentalmusic.R
import java.io.File

/**
 * The holder keeps no item of its own; each listener captures the Wallpapers passed to bind and
 * changes fields such as isPlaying, seekbarProgress and the local paths on that object in place.
 */
class SoundViewHolder(view: View) : RecyclerView.ViewHolder(view) {

    /**
     * The row's context; downloadIfConnected casts it to Activity and togglePlayback needs a
     * BaseActivity, so the list must be hosted in one.
     */
    var context: Context = itemView.context
    private val categoryModel = Categories()
    private val permissionHelper: PermissionHelper = PermissionHelper(context)
    /**
     * Set by the download and cache paths and read by showDownloadedState to choose between the
     * downloaded controls and only hiding the ring; the flags belong to the holder, not to the
     * item.
     */
    var audioDownloaded = false
    var imageDownloaded = false
    private val seekbarController: ViewFader = ViewFader()
    /**
     * Reassigned right before each service call in togglePlayback, removeSound and the volume
     * listener, so it holds the most recent service intent.
     */
    lateinit var intent: Intent
    lateinit var subscriptionsPreferences: SubscriptionPrefs
    lateinit var progressBar: CircularProgressIndicator
    /**
     * Assigned in bind; every click path reports through it, so no listener may fire before bind
     * has run.
     */
    lateinit var soundItemCallback: WallpaperView
    /**
     * Created in bind; getStorageFile and isSoundCached read this field, even inside
     * downloadSound, where a local named storage holds FirebaseStorage instead.
     */
    lateinit var storage: MediaDownloader

    /* Binding the progress bar
        to the item's download indicator*/
    private fun initProgressBar() {
        // Replaces whatever instance progressBar held with the ring from the layout, so later
        // progress and visibility calls reach the visible view.
        progressBar =
            itemView.findViewById(ResourceIds.progressDownloadingSound)

    }

    private fun getStorageFile(location: String, name: String, extension: String): File {
        // Both download targets and the saved local paths come from this call, e.g. ("audio", id,
        // "ogg") for the sound and ("image", id, "jpg") for the picture.
        return storage.createDownloadFile(location, name, extension)

    }

    /**
     * The audio flag switches the row to the downloaded controls and reports "DOWNLOAD" to the
     * callback; the image alone does not. Without it, only the progress ring is hidden and the
     * download icon stays as it was. The holder's views change only while it still shows the
     * row at position.
     */
    private fun showDownloadedState(wallpaperModel: Wallpapers, position: Int = adapterPosition) {
        if (audioDownloaded) {
            // Reported before the position check, so the callback and the model learn of a
            // finished download even when the holder has since moved to another row.
            soundItemCallback.onPlaybackStateChanged("DOWNLOAD", wallpaperModel.wallpapersId, wallpaperModel.name)
            wallpaperModel.downloadInProgress = false
            if (position != adapterPosition) return
            itemView.findViewById<SpinKitView>(ResourceIds.imgBufferSound).visibility = View.GONE
            itemView.findViewById<CircularProgressIndicator>(ResourceIds.progressDownloadingSound).visibility =
                View.GONE
            itemView.findViewById<ImageView>(ResourceIds.imgDownloadSound).visibility =
                View.GONE
            itemView.findViewById<ImageView>(ResourceIds.imgSoundVolume).visibility =
                View.VISIBLE
            itemView.findViewById<ImageView>(ResourceIds.imgPlaySound).visibility =
                View.VISIBLE
            itemView.findViewById<ImageView>(ResourceIds.imgDeleteSound).visibility =
                View.VISIBLE
            // Only paid items have their lock icon hidden here; free items keep whatever lock
            // visibility they had.
            if (isPaid(wallpaperModel)) {
                itemView.findViewById<ImageView>(ResourceIds.imgLockedSound).visibility =
                    View.GONE
            }
        } else if (position == adapterPosition) {
            progressBar.visibility = View.GONE
        }
    }

    private fun beginDownloadUi(wallpaperModel: Wallpapers, position: Int) {
        // Sets the ring to 30 of its current maximum without starting a transfer; for a paid item
        // without a subscription the callback decides what follows.
        progressBar.setCurrentProgress(30.0)
        soundItemCallback.onWallpaperClicked(wallpaperModel, position)

    }

    private fun deleteSound(wallpaperModel: Wallpapers) {
        // Clearing the path before the Room update makes the stored row lose its sound path;
        // removeSound then resets the views and tells the service.
        wallpaperModel.localPathSound = ""
        soundItemCallback.onPlaybackStateChanged("DELETE", wallpaperModel.wallpapersId, wallpaperModel.name)
        RoomDbHelper.getInstance().getWallpaperDao().update(wallpaperModel)
        removeSound(wallpaperModel)
    }

    private fun downloadIfConnected(wallpaperModel: Wallpapers, completionCallback: CompletionCallback) {
        // Requires the context to be an Activity; when offline the tap shows a toast and starts
        // nothing.
        if (!NetworkUtils.isNetworkAvailable(context as Activity)) {
            Toast.makeText(
                context as Activity, "Check Internet Connection", Toast
                    .LENGTH_LONG
            ).show()
        } else {
            handlePlayRequest(wallpaperModel, completionCallback)
        }
    }

    private fun handlePlayRequest(wallpaperModel: Wallpapers, completionCallback: CompletionCallback) {
        // The preferences object is rebuilt on every tap rather than kept from an earlier one.
        subscriptionsPreferences = SubscriptionPrefs(context)
        // Paid without a subscription goes to beginDownloadUi and nothing is downloaded; paid with
        // a subscription, or free, both need storage permission, then broadcast downloadSoundCount
        // and call downloadSound.
        if (isPaid(wallpaperModel)) {
            if (!isSubscribed(subscriptionsPreferences)) {
                beginDownloadUi(wallpaperModel, adapterPosition)
                return
            } else {
                if (!permissionHelper.hasStoragePermissions()) {
                    // After the request the method returns without downloading, so the user must
                    // tap download again once permission is granted.
                    permissionHelper.checkAndRequestStoragePermissions()
                    return
                }

                // The count broadcast goes out before downloadSound runs, even if that method
                // later returns early for an empty URL or a cached file.
                val intent = Intent("downloadSoundCount")
                LocalBroadcastManager.getInstance(context).sendBroadcast(intent)
                downloadSound(wallpaperModel)
            }
        } else {
            if (!permissionHelper.hasStoragePermissions()) {
                permissionHelper.checkAndRequestStoragePermissions()
                return
            }

            val intent = Intent("downloadSoundCount")
            LocalBroadcastManager.getInstance(context).sendBroadcast(intent)
            downloadSound(wallpaperModel)
        }

    }

    private fun toggleVolumeSeekbar(wallpaperModel: Wallpapers, completionCallback: CompletionCallback) {
        val soundVolumeSeekbar =
            itemView.findViewById<SeekBar>(ResourceIds.soundSeekbar)
        val seekbarIntent = Intent("volumeSeekbarBroadcast")
        seekbarIntent.putExtra("wallpaperId", wallpaperModel.wallpapersId)
        // Only VISIBLE and GONE are handled; for an INVISIBLE bar nothing changes and the
        // broadcast below carries only wallpaperId.
        if (soundVolumeSeekbar.visibility == View.VISIBLE) {

            // Closing the bar brings back the icon that matches the current state: pause while
            // playing, play otherwise.
            val playButton = if (wallpaperModel.isPlaying) {
                itemView.findViewById<ImageView>(ResourceIds.imgPauseSound)
            } else {
                itemView.findViewById<ImageView>(ResourceIds.imgPlaySound)
            }


            playButton.visibility = View.VISIBLE
            hideVolumeSeekbar(soundVolumeSeekbar)
            wallpaperModel.isSeekbarShown = false
            seekbarIntent.putExtra("seekbarFlag", wallpaperModel.isSeekbarShown)

        } else if (soundVolumeSeekbar.visibility == View.GONE) {

            // Both playback icons are hidden so the bar takes their place.
            itemView.findViewById<ImageView>(ResourceIds.imgPauseSound).visibility = View.GONE
            itemView.findViewById<ImageView>(ResourceIds.imgPlaySound).visibility  = View.GONE

            showVolumeSeekbar(soundVolumeSeekbar)

            wallpaperModel.isSeekbarShown = true
            seekbarIntent.putExtra("seekbarFlag", wallpaperModel.isSeekbarShown)

            // The bar opens at this item's saved level, and a new listener is attached on each
            // opening so it captures the current model.
            soundVolumeSeekbar.progress = wallpaperModel.seekbarProgress

            soundVolumeSeekbar.setOnSeekBarChangeListener(object :
                SeekBar.OnSeekBarChangeListener {
                override fun onProgressChanged(seekbar: SeekBar, progress: Int, fromUser: Boolean) {
                    // Only user drags are forwarded; the programmatic progress set above does not
                    // reach the service.
                    if (fromUser) {
                        intent = Intent(context, MusicPlayerService::class.java)
                        intent.action = "updateVolume"
                        intent.putExtra("wallpaperId", wallpaperModel.wallpapersId)
                        intent.putExtra("updateSoundVolume", progress)


                        // The model, the Room row and the service all receive the same level; e.g.
                        // dragging to 40 stores 40 and sends updateSoundVolume = 40 with action
                        // updateVolume.
                        wallpaperModel.seekbarProgress = progress
                        RoomDbHelper.getInstance().getWallpaperDao().update(wallpaperModel.copy(
                            seekbarProgress = progress))
                        context.startService(intent)
                    }

                }

                override fun onStartTrackingTouch(seekbar: SeekBar) {

                    // setLoading brackets a drag: true on touch, false on release.
                    soundItemCallback.setLoading(true)

                }

                override fun onStopTrackingTouch(seekbar: SeekBar) {
                    soundItemCallback.setLoading(false)
                }
            })
        }
        // Sent in both handled cases after the visibility change, so receivers get the new
        // seekbarFlag for this wallpaperId.
        LocalBroadcastManager.getInstance(context).sendBroadcast(seekbarIntent)
    }

    private fun  isSoundCached(wallpaperModel: Wallpapers): Boolean {
        // When syncLocalPaths returns true the row is shown as downloaded here, before
        // downloadSound sets audioDownloaded; on a holder whose flag is still false this call only
        // hides the ring, and the caller's second call, after setting the flag, switches the
        // controls.
        val isCached = storage.syncLocalPaths(wallpaperModel, null)
        if(isCached) {
            showDownloadedState(wallpaperModel)
            return true
        }
        return false
    }

    private fun togglePlayback(wallpaperModel: Wallpapers) {

        // Each tap builds four intents, one for MusicPlayerService and three local broadcasts
        // (intentExo, localReceiver, updateStates), all filled by the case chosen below.
        intent = Intent(context, MusicPlayerService::class.java)
        val localReceiverIntent = Intent("localReceiver")
        val updateStates = Intent("updateStates")
        updateStates.putExtra("wallpaperId", wallpaperModel.wallpapersId)
        val intentExo = Intent("intentExo")
        intentExo.putExtra("wallpaperId", wallpaperModel.wallpapersId)
        // Not downloaded and playing: intentExo says stopExo, PAUSE is reported and the service
        // intent gets no action. Not downloaded and idle: the service gets stop with STOP_MEDIA
        // while intentExo asks for playExo and updateStates says buffer. Downloaded: intentExo
        // always says stopExo; playing sends stop with STOP_MEDIA, idle sends play with
        // PLAY_MEDIA.
        if (!isDownloaded(wallpaperModel)) {
            if (wallpaperModel.isPlaying) {
                soundItemCallback.onPlaybackStateChanged("PAUSE", wallpaperModel.wallpapersId, wallpaperModel.name)
                updateStates.putExtra("action", "stop")

                localReceiverIntent.putExtra("globalAction", "stop")
                localReceiverIntent.putExtra("IfWallpaperIsNull", true)
                intentExo.putExtra("action", "stopExo")
            } else {
                soundItemCallback.onPlaybackStateChanged("PLAY", wallpaperModel.wallpapersId, wallpaperModel.name)
                intent.action = "stop"
                localReceiverIntent.putExtra("globalAction", "stop")
                val mediaActionModel = MediaActionModel(CategoryAction.WALLPAPER, MediaAction.STOP_MEDIA,
                    null, wallpaperModel, false)
                intent.putExtra("mediaActionModel", mediaActionModel)
                updateStates.putExtra("action", "buffer")
                intentExo.putExtra("action", "playExo")
            }
        } else {
            intentExo.putExtra("action", "stopExo")

            if (wallpaperModel.isPlaying) {
                soundItemCallback.onPlaybackStateChanged("PAUSE", wallpaperModel.wallpapersId, wallpaperModel.name)
                intent.action = "stop"
                updateStates.putExtra("action", "stop")
                localReceiverIntent.putExtra("globalAction", "stop")
                localReceiverIntent.putExtra("fromExoPlayer", true)
                localReceiverIntent.putExtra("ifMusicIsNull", true)
                val mediaActionModel = MediaActionModel(CategoryAction.WALLPAPER, MediaAction.STOP_MEDIA,
                    null, wallpaperModel, false)
                intent.putExtra("mediaActionModel", mediaActionModel)
            } else {
                soundItemCallback.onPlaybackStateChanged("PLAY", wallpaperModel.wallpapersId, wallpaperModel.name)
                updateStates.putExtra("action", "play")
                intent.action = "play"
                // The saved seekbar level travels with play so the service starts at this item's
                // volume.
                intent.putExtra("updateSoundVolume", wallpaperModel.seekbarProgress)
                localReceiverIntent.putExtra("globalAction", "play")
                val mediaActionModel =
                    MediaActionModel(CategoryAction.WALLPAPER, MediaAction.PLAY_MEDIA,
                        null, wallpaperModel, false)
                intent.putExtra("mediaActionModel", mediaActionModel)
            }

        }
        // On API level O and later the service is started as a foreground service, before that
        // with startService, and then bound; a context that is not a BaseActivity throws and
        // nothing is started or broadcast.
        val activity = context as? BaseActivity
        if (activity != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                activity.startForegroundService(intent)
            }else {
                activity.startService(intent)
            }
            activity.bindMusicService(intent)
        }else {
            throw Exception("Activity not inherited from BaseActivity")
        }

        // The broadcasts go out after the service call, in this order: intentExo, localReceiver,
        // updateStates.
        LocalBroadcastManager.getInstance(context).sendBroadcast(intentExo)
        LocalBroadcastManager.getInstance(context).sendBroadcast(localReceiverIntent)
        LocalBroadcastManager.getInstance(context).sendBroadcast(updateStates)

    }

    private fun loadImage(wallpaperModel: Wallpapers) {
        // The image URL is both the load source and the cache signature, so a different URL from
        // imagePerDPI gets its own disk cache entry instead of reusing an old one.
        val options: RequestOptions =
            RequestOptions().centerCrop().diskCacheStrategy(
                DiskCacheStrategy.ALL
            ).signature(
                ObjectKey(wallpaperModel.imagePerDPI(context))
            )

        Glide.with(context)
            .load(wallpaperModel.imagePerDPI(context))
            .transition(
                DrawableTransitionOptions.withCrossFade()
            ).apply(options).placeholder(R.color.wallpaperPlaceHolder).error(
                R.color.wallpaperPlaceHolder
            ).into(
                itemView.findViewById<ImageView>(
                    ResourceIds
                        .imageView_templateMusicCategoriesLoadedInViewPager_musicWallpaper
                )
            )
    }

    private fun bindTitle(wallpaperModel: Wallpapers) {
        itemView.findViewById<TextView>(
            ResourceIds
                .textView_musicSubCategoriesFragment_txvMusicCategoryName
        ).text = wallpaperModel.name
    }

    /**
     * INVISIBLE rather than GONE keeps the hidden icon's space, so the row layout does not shift
     * when playback toggles.
     */
    private fun updatePlayPauseIcons(wallpaperModel: Wallpapers) {
        if (wallpaperModel.isPlaying) {
            itemView.findViewById<ImageView>(ResourceIds.imgPauseSound).visibility = View.VISIBLE
            itemView.findViewById<ImageView>(ResourceIds.imgPlaySound).visibility = View.INVISIBLE

        } else {
            itemView.findViewById<ImageView>(ResourceIds.imgPlaySound).visibility = View.VISIBLE
            itemView.findViewById<ImageView>(ResourceIds.imgPauseSound).visibility = View.INVISIBLE
        }
    }

    private fun removeSound(wallpaperModel: Wallpapers) {

        // Paid items also get a stopExo broadcast and a callback refresh; every item is then reset
        // to the download layout.
        if(isPaid(wallpaperModel)) {
            val exoSoundIntent = Intent("exoSoundIntent")
            exoSoundIntent.putExtra("wallpaperId", wallpaperModel.wallpapersId)
            exoSoundIntent.putExtra("action", "stopExo")
            LocalBroadcastManager.getInstance(context).sendBroadcast(exoSoundIntent)
            soundItemCallback.refresh()
        }

        // Shows download and play; hides buffer, pause, delete, volume, the ring and the seekbar.
        itemView.findViewById<ImageView>(ResourceIds.imgDownloadSound).visibility = View.VISIBLE
        itemView.findViewById<ImageView>(ResourceIds.imgPlaySound).visibility = View.VISIBLE
        itemView.findViewById<SpinKitView>(ResourceIds.imgBufferSound).visibility = View.GONE
        itemView.findViewById<ImageView>(ResourceIds.imgPauseSound).visibility = View.GONE
        itemView.findViewById<ImageView>(ResourceIds.imgDeleteSound).visibility = View.GONE
        itemView.findViewById<ImageView>(ResourceIds.imgSoundVolume).visibility = View.GONE
        itemView.findViewById<CircularProgressIndicator>(ResourceIds.progressDownloadingSound).visibility =
            View.GONE

        val soundVolumeSeekbar = itemView.findViewById<SeekBar>(ResourceIds.soundSeekbar)
        hideVolumeSeekbar(soundVolumeSeekbar)

        // isPlaying is cleared before the service hears delete for this wallpaperId.
        wallpaperModel.isPlaying = false
        intent = Intent(context, MusicPlayerService::class.java)
        intent.action = "delete"
        intent.putExtra("wallpaperId", wallpaperModel.wallpapersId)
        context.startService(intent)
    }

    private fun downloadSound(wallpaperModel: Wallpapers) {
        // No sound URL means nothing to fetch; the method returns before any callback or view
        // change.
        if (wallpaperModel.soundUrlOgg == null || wallpaperModel.soundUrlOgg == "") {
            return
        }

        // Called with the id before the cache check, so it runs for cached and fresh downloads
        // alike.
        soundItemCallback.showError(wallpaperModel.wallpapersId)

        val isCached = isSoundCached(wallpaperModel)

        if(isCached) {
            // A cached file skips Firebase entirely: the flag is set, the row switches to
            // downloaded controls and no download state is reported.
            audioDownloaded = true
            showDownloadedState(wallpaperModel)
            return
        }
        wallpaperModel.downloadInProgress = true
        // The row of this download. Scrolling may rebind the holder to another row before the
        // transfer ends; that row's views are then left alone.
        val position = adapterPosition

        soundItemCallback.onDownloadStateChanged(wallpaperModel.wallpapersId, "downloading", adapterPosition)
        // The ring reads 0 of 100 until the first progress event replaces the maximum with the
        // real byte count.
        progressBar.setMaxProgress(100.0)
        progressBar.setCurrentProgress(0.0)
        val storage = FirebaseStorage.getInstance()
        // The non-null assertion holds because the check at the top returned on null.
        val soundReference = storage.getReferenceFromUrl(wallpaperModel.soundUrlOgg!!)
        val imageReference = storage.getReferenceFromUrl(wallpaperModel.imagePerDPI(context))

        // Audio and image share the wallpaper id as file name and differ by folder and extension.
        val audioFile = getStorageFile("audio", wallpaperModel.wallpapersId, "ogg")
        val imageFile = getStorageFile("image","${wallpaperModel.wallpapersId}", "jpg")

        // getFile starts the transfer at once; the audio and image downloads run side by side and
        // may finish in either order.
        val saveAudioDownload = soundReference.getFile(audioFile)

        saveAudioDownload.addOnSuccessListener {


            audioDownloaded = true
            // The captured position, not the current one, guards the view switch, so a recycled
            // holder does not show another row's download as finished.
            showDownloadedState(wallpaperModel, position)
            // The stored path comes from calling getStorageFile again with the same arguments used
            // for the download target.
            wallpaperModel.localPathSound = getStorageFile("audio", wallpaperModel.wallpapersId, "ogg").toString()
            // Both success listeners save the whole shared model, so whichever finishes second
            // writes both local paths to Room.
            RoomDbHelper.getInstance().getWallpaperDao().update(wallpaperModel)
        }

        saveAudioDownload.addOnProgressListener {
            // Events for a row the holder no longer shows are dropped. E.g. totalByteCount
            // 2,000,000 and bytesTransferred 500,000 set the maximum to 2,000,000 and the progress
            // to 500,000, a quarter of the ring drawn from angle 270.
            if (position != adapterPosition) return@addOnProgressListener
            progressBar.setStartAngle(270)
            progressBar.setMaxProgress(it.totalByteCount.toDouble())
            progressBar.setCurrentProgress(it.bytesTransferred.toDouble())

        }
        // showDownloadedState then hides the ring.
        saveAudioDownload.addOnFailureListener {
            it.localizedMessage.toString()
            // With the flag false, showDownloadedState only hides the ring and leaves the download
            // icon in place.
            audioDownloaded = false
            showDownloadedState(wallpaperModel, position)
            // Ends the row's downloading state, so it is rebound with its download icon again.
            soundItemCallback.onDownloadStateChanged(wallpaperModel.wallpapersId, "downloaded", position)
            Toast.makeText(
                context, "Something went wrong. Please try again later",
                Toast.LENGTH_SHORT
            ).show()

            Log.i("checkFail", "${it.localizedMessage.toString()}")

        }

        // A failed image transfer leaves localPathWallpaper as it was; only the audio result
        // decides the row's controls.
        val saveImageDownload = imageReference.getFile(imageFile)

        saveImageDownload.addOnSuccessListener {

            imageDownloaded = true
            wallpaperModel.localPathWallpaper = getStorageFile("image","${wallpaperModel.wallpapersId}", "jpg").toString()
            RoomDbHelper.getInstance().getWallpaperDao().update(wallpaperModel)
        }
        saveImageDownload.addOnProgressListener {

        }

    }

    /**
     * Every tap first calls backPressCountCallback.onComplete, then its action; play and pause
     * share togglePlayback, which decides from isPlaying.
     */
    fun bindClickListeners(wallpaperModel: Wallpapers, backPressCountCallback: CompletionCallback) {
        itemView.findViewById<ImageView>(ResourceIds.imgPlaySound).setOnClickListener {
            backPressCountCallback.onComplete()
            togglePlayback(wallpaperModel = wallpaperModel)
        }

        itemView.findViewById<ImageView>(ResourceIds.imgPauseSound).setOnClickListener {
            backPressCountCallback.onComplete()
            togglePlayback(wallpaperModel = wallpaperModel)
        }

        itemView.findViewById<ImageView>(ResourceIds.imgDeleteSound)
            .setOnClickListener {
                backPressCountCallback.onComplete()
                deleteSound(wallpaperModel)
            }

        itemView.findViewById<ImageView>(ResourceIds.imgSoundVolume)
            .setOnClickListener {
                backPressCountCallback.onComplete()
                toggleVolumeSeekbar(wallpaperModel, backPressCountCallback)
            }

        itemView.findViewById<ImageView>(ResourceIds.imgDownloadSound)
            .setOnClickListener {
                backPressCountCallback.onComplete()
                downloadIfConnected(wallpaperModel, backPressCountCallback)
            }
    }

    /**
     * The callback and storage are set, and progressBar points to the layout ring, before any
     * listener can fire. Visibility is then set for both outcomes because a recycled holder keeps
     * the previous item's controls.
     */
    fun bind(wallpaperModel: Wallpapers, backPressCountCallback: CompletionCallback, imageUrl: String, categoryFragmentCallback: WallpaperView) {
        soundItemCallback = categoryFragmentCallback
        storage = MediaDownloader(context)
        progressBar = CircularProgressIndicator(itemView.context)
        initProgressBar()
        bindTitle(wallpaperModel)
        loadImage(wallpaperModel)
        bindClickListeners(wallpaperModel, backPressCountCallback)
        // Downloaded rows show volume and delete, hide download, and let isPlaying pick play or
        // pause.
        if (isDownloaded(wallpaperModel)) {
            itemView.findViewById<ImageView>(ResourceIds.imgSoundVolume).visibility = View.VISIBLE
            itemView.findViewById<ImageView>(ResourceIds.imgDeleteSound).visibility = View.VISIBLE
            itemView.findViewById<ImageView>(ResourceIds.imgDownloadSound).visibility = View.GONE
            updatePlayPauseIcons(wallpaperModel)

        } else {
            // A recycled holder may still show the downloaded controls of its last item.
            itemView.findViewById<ImageView>(ResourceIds.imgSoundVolume).visibility = View.GONE
            itemView.findViewById<ImageView>(ResourceIds.imgDeleteSound).visibility = View.GONE
            itemView.findViewById<ImageView>(ResourceIds.imgDownloadSound).visibility = View.VISIBLE
            if (!isDownloaded(wallpaperModel)) {
                // A row that is not downloaded can still be streaming, so its pause icon is shown
                // while isPlaying is set.
                if (wallpaperModel.isPlaying) {
                    itemView.findViewById<ImageView>(ResourceIds.imgPlaySound).visibility = View.INVISIBLE
                    itemView.findViewById<ImageView>(ResourceIds.imgPauseSound).visibility = View.VISIBLE

                }  else {
                    itemView.findViewById<ImageView>(ResourceIds.imgPlaySound).visibility = View.VISIBLE
                    itemView.findViewById<ImageView>(ResourceIds.imgPauseSound).visibility = View.INVISIBLE
                }
            }  else {
                wallpaperModel.isPlaying = false
                itemView.findViewById<ImageView>(ResourceIds.imgSoundVolume).visibility = View.INVISIBLE
                itemView.findViewById<ImageView>(ResourceIds.imgPauseSound).visibility = View.INVISIBLE
                itemView.findViewById<ImageView>(ResourceIds.imgPlaySound).visibility = View.INVISIBLE
            }

        }
    }

    /**
     * Visibility is set right after the fade call, so toggleVolumeSeekbar's next visibility check
     * sees the new state at once.
     */
    fun showVolumeSeekbar(volumeSeekbar: SeekBar) {
        seekbarController.fadeIn(volumeSeekbar)
        volumeSeekbar.visibility = View.VISIBLE // Make it visible after fade-in
    }

    /**
     * Ends GONE, which toggleVolumeSeekbar reads as closed, so the next volume tap opens the bar
     * again.
     */
    fun hideVolumeSeekbar(volumeSeekbar: SeekBar) {
        seekbarController.fadeOut(volumeSeekbar)
        volumeSeekbar.visibility = View.GONE
    }
}
