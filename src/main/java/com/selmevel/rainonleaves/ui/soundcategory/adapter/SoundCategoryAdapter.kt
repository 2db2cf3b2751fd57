/*
 * Shows a list of sound records (Wallpapers) in a RecyclerView and draws each row from flags on
 * its item: downloading, buffering, playing, idle, and locked or unlocked. Callers report
 * download, playback and seekbar changes through the update methods, which change items in
 * soundItems and call notifyItemChanged so that onBindViewHolder redraws those rows. Some of these
 * updates also write the item through the Room wallpaper DAO. Playback itself goes through one
 * ExoPlayerHelper owned by the adapter, which handleExoAction starts or stops and releasePlayer
 * stops.
 */
package com.selmevel.rainonleaves.ui.soundcategory.adapter

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.SeekBar

import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView

import antonkozyriatskyi.circularprogressindicator.CircularProgressIndicator

import com.github.ybq.android.spinkit.SpinKitView
import com.selmevel.rainonleaves.contract.common.CompletionCallback
import com.selmevel.rainonleaves.contract.wallpaper.WallpaperView
import com.selmevel.rainonleaves.database.EntityModels.Wallpapers
import com.selmevel.rainonleaves.database.EntityModels.isDownloaded
import com.selmevel.rainonleaves.database.EntityModels.isPaid
import com.selmevel.rainonleaves.database.RoomDatabase.RoomDbHelper
import com.selmevel.rainonleaves.preferences.SubscriptionPrefs
import com.selmevel.rainonleaves.preferences.SubscriptionPrefsKt.isSubscribed
import com.selmevel.rainonleaves.service.ExoPlayerHelper
import com.selmevel.rainonleaves.ui.dashboard.DashboardActivity
import com.selmevel.rainonleaves.ui.detailActivity.SoundDetailActivity
import com.relaxsoul.instrumentalmusic.R

import java.io.Serializable

/**
 * completionCallback and imageUrl are only handed on to SoundViewHolder.bind;
 * categoryFragmentCallback receives clicks on paid sounds that the user cannot open yet.
 */
class SoundCategoryAdapter(
    private val completionCallback: CompletionCallback,
    private val imageUrl: String,
    val categoryFragmentCallback: WallpaperView
) :
    RecyclerView.Adapter<SoundViewHolder>() {
    /**
     * setSoundItems fills this list with references to the caller's objects, so flag changes made
     * here are visible on the caller's items too.
     */
    private var soundItems = ArrayList<Wallpapers>()
    /**
     * There is one player per adapter; handleExoAction stops it before initialising it with
     * another item.
     */
    val playerService: ExoPlayerHelper = ExoPlayerHelper()
    override fun getItemCount(): Int {
        return soundItems.size
    }

    /**
     * The loop only acts when i equals position, so this checks just that one index. A position
     * past the end matches nothing and does nothing. States other than "downloading" and
     * "downloaded" are ignored. Example: position 2, matching id, "downloaded" sets
     * downloadInProgress to false, and row 2 rebinds without the progress indicator.
     */
    fun updateDownloadState(
        position: Int,
        wallpapersId: String,
        state: String
    ) {
//        Update download status of sound
        if (position == RecyclerView.NO_POSITION) return
        for (i in soundItems.indices) {
            if (i == position) {
                if (wallpapersId == soundItems[position].wallpapersId && state == "downloading") {
                    soundItems[position].downloadInProgress = true
                    notifyItemChanged(position)
                    break
                }

                if (wallpapersId == soundItems[position].wallpapersId && state == "downloaded") {
                    soundItems[position].downloadInProgress = false
                    notifyItemChanged(position)
                    break
                }
            }
        }
    }

    /**
     * This only rebinds the row and changes no flags. getOrNull ignores an out-of-range position,
     * and the id check skips a row that now holds a different sound.
     */
    fun beginDownloadUi(
        sound: Wallpapers,
        position: Int
    ) {
//        Refresh the item of the given sound
        if (position != RecyclerView.NO_POSITION && soundItems.getOrNull(position)?.wallpapersId == sound.wallpapersId) {
            notifyItemChanged(position)
        }
    }

    override fun onBindViewHolder(
        holder: SoundViewHolder,
        position: Int
    ) {
        val item = soundItems[position]
        val getContext = holder.itemView.context
        // Subscription state is read again on every bind, which is what refreshSubscription relies
        // on.
        val prefs = SubscriptionPrefs(getContext)
        holder.bind(item, completionCallback, imageUrl, categoryFragmentCallback)
        // A downloaded item opens the detail screen. A paid item that is not downloaded and not
        // subscribed goes to the fragment callback. A free item that is not downloaded, or a paid
        // one with a subscription, does nothing on this click.
        holder.itemView.findViewById<View>(R.id.view_templateMusicCategories_clickableView)
            .setOnClickListener {
                (holder.itemView.context as? DashboardActivity)?.setBackPressCount(0)
                if (isDownloaded(item)) {
                    val intent = Intent(holder.itemView.context, SoundDetailActivity::class.java)
                    intent.putExtra("playedSoundDetail", soundItems[position] as Serializable)
                    intent.putExtra("wallpaperPosition", position)
                    intent.putExtra("soundItemIsPlaying", item.isPlaying)
                    (holder.itemView.context as AppCompatActivity).startActivityForResult(
                        intent,
                        1
                    )
                }

                if (isPaid(item)
                    && !isDownloaded(item)
                    && !isSubscribed(prefs)
                ) {
                    categoryFragmentCallback.onWallpaperClicked(item, position)
                }


            }

        // Precedence is downloadInProgress, then isBuffering, then isPlaying, then idle. Example:
        // an item with downloadInProgress and isPlaying both true shows only the progress
        // indicator.
        if (item.downloadInProgress) {
            holder.itemView.findViewById<CircularProgressIndicator>(R.id.progressDownloadingSound)
                .visibility = View.VISIBLE
            holder.itemView.findViewById<ImageView>(R.id.imgDownloadSound).visibility = View.GONE
            holder.itemView.findViewById<ImageView>(R.id.imgSoundVolume).visibility = View.GONE
            holder.itemView.findViewById<ImageView>(R.id.imgPlaySound).visibility = View.GONE
            holder.itemView.findViewById<ImageView>(R.id.imgPauseSound).visibility = View.GONE
            holder.itemView.findViewById<SpinKitView>(R.id.imgBufferSound).visibility = View.GONE
        } else if (!item.downloadInProgress) {
            holder.itemView.findViewById<CircularProgressIndicator>(R.id.progressDownloadingSound)
                .visibility = View.GONE

            // While buffering, the download icon still shows for a sound that is not yet on the
            // device.
            if (item.isBuffering) {
                if (isDownloaded(item)) {
                    holder.itemView.findViewById<ImageView>(R.id.imgDownloadSound).visibility =
                        View.GONE
                } else {
                    holder.itemView.findViewById<ImageView>(R.id.imgDownloadSound).visibility =
                        View.VISIBLE
                }
                holder.itemView.findViewById<ImageView>(R.id.imgPlaySound).visibility = View.GONE
                holder.itemView.findViewById<SpinKitView>(R.id.imgBufferSound).visibility =
                    View.VISIBLE

            } else if (item.isPlaying) {
                holder.itemView.findViewById<SpinKitView>(R.id.imgBufferSound).visibility =
                    View.GONE
                holder.itemView.findViewById<ImageView>(R.id.imgPlaySound).visibility = View.GONE
                holder.itemView.findViewById<ImageView>(R.id.imgPauseSound).visibility = View.VISIBLE
                holder.itemView.findViewById<SeekBar>(R.id.soundSeekbar).visibility = View.GONE
            } else {
                // An idle sound that is not downloaded offers play and download.
                if (!isDownloaded(item)) {
                    holder.itemView.findViewById<ImageView>(R.id.imgPauseSound).visibility =
                        View.GONE
                    holder.itemView.findViewById<ImageView>(R.id.imgPlaySound).visibility =
                        View.VISIBLE
                    holder.itemView.findViewById<ImageView>(R.id.imgDownloadSound).visibility =
                        View.VISIBLE
                    holder.itemView.findViewById<SpinKitView>(R.id.imgBufferSound).visibility =
                        View.GONE
                } else {
                    holder.itemView.findViewById<SpinKitView>(R.id.imgBufferSound).visibility =
                        View.GONE
                    holder.hideVolumeSeekbar(holder.itemView.findViewById<SeekBar>(R.id.soundSeekbar))
                    holder.itemView.findViewById<ImageView>(R.id.imgLockedSound).visibility =
                        View.GONE
                    holder.itemView.findViewById<ImageView>(R.id.imgDownloadSound).visibility =
                        View.GONE
                    holder.itemView.findViewById<ImageView>(R.id.imgSoundVolume).visibility =
                        View.VISIBLE
                    holder.itemView.findViewById<ImageView>(R.id.imgDeleteSound).visibility =
                        View.VISIBLE
                }
            }
        }

        /*If subscribed then only unified function else unlocking sound*/
        if (isPaid(item) && !isDownloaded(item)) {
            if (!isDownloaded(item) && isSubscribed(prefs)) {
                holder.itemView.findViewById<ImageView>(R.id.imgLockedSound)
                    .setImageDrawable(holder.itemView.getContext().getResources().getDrawable(R.drawable.ic_unlocked_sound))
            } else {
                holder.itemView.findViewById<ImageView>(R.id.imgLockedSound)
                    .setImageDrawable(holder.itemView.getContext().getResources().getDrawable(R.drawable.ic_locked_sound))
                holder.itemView.findViewById<ImageView>(R.id.imgLockedSound).visibility =
                    View.VISIBLE
            }
        } else {
            holder.itemView.findViewById<ImageView>(R.id.imgLockedSound).visibility = View.GONE
        }
//        Check if the current holder's seekbar is set to be visible before showing it
        if (holder.itemView.findViewById<SeekBar>(R.id.soundSeekbar).visibility == View.VISIBLE) {
            holder.showVolumeSeekbar(holder.itemView.findViewById<SeekBar>(R.id.soundSeekbar))
        }
    }

    /**
     * Each matching item is replaced by a copy carrying the new seekbar progress, saved, and its row
     * refreshed. There is no break, so every item with that id is updated.
     */
    fun updateSeekbarProgress(
        wallpaperId: String,
        progress: Int
    ) {
//        Update the seekbar progress of sound
        for (i in 0 until soundItems.size) {
            if (soundItems[i].wallpapersId == wallpaperId) {
                // copy puts a new object in the list, so unlike the other updates the caller's
                // original item keeps its old progress.
                soundItems[i] = soundItems[i].copy(
                    seekbarProgress = progress)
                val dao = RoomDbHelper.getInstance().wallpaperDao
                dao.update(soundItems[i])
                notifyItemChanged(i)
            }
        }
    }

    /**
     * "playExo" restarts the player with the first matching item and then stops looking. "stopExo"
     * calls stopIfCurrent for every match. Any other action does nothing.
     */
    fun handleExoAction(
        wallpaperId: String, action: String,
        context: Context
    ) {
//        Handle the action of sound
        for (i in soundItems.indices) {
            if (soundItems[i].wallpapersId == wallpaperId && action == "playExo") {
                playerService.stopPlayer()
                playerService.initPlayer(context, soundItems[i], null)
                playerService.prepare()
                break
            } else if (soundItems[i].wallpapersId == wallpaperId && action == "stopExo") {
                playerService.stopIfCurrent(wallpaperId)
            }
        }
    }

    /**
     * This acts only while isPlaying is true. It clears the seekbar flag on the first other
     * downloaded item whose seekbar is shown, then stops. Example: A and B both shown while C
     * plays, so only A is cleared.
     */
    fun hideOtherSeekbars(
        wallpaperId: String,
        isPlaying: Boolean
    ) {
//        Hide the seekbars of other  items of sound
        for (i in 0 until soundItems.size) {
            if (soundItems[i].wallpapersId != wallpaperId && isPlaying && soundItems[i].isSeekbarShown) {
                if (isDownloaded(soundItems[i])) {
                    soundItems[i].isSeekbarShown = false
                    notifyItemChanged(i)
                    break
                }
            }
        }
    }

    /**
     * Every row rebinds, and every downloaded item loses its seekbar. Only the matching item takes
     * the action; all others, and the matching item under an unknown action, are set to not
     * playing and not buffering and saved. Example: "play" on X saves X as playing and every other
     * item as stopped.
     */
    fun updatePlaybackState(
        wallpaperId: String,
        action: String
    ) {
//        Update the state of sound
        for (item in soundItems) {
            // indexOf compares with equals and scans the list once for each item.
            val position = soundItems.indexOf(item)

            if (item.isSeekbarShown) {
                if (isDownloaded(item)) {
                    item.isSeekbarShown = false
                    notifyItemChanged(position)
                }
            }

            // "buffer" sets only the in-memory flag; isPlaying and the database are left as they
            // were.
            if (item.wallpapersId == wallpaperId && action == "buffer") {
                item.isBuffering = true
            } else if (item.wallpapersId == wallpaperId && action == "stop" || item.wallpapersId == wallpaperId && action == "pause") {
                item.isBuffering = false
                item.isPlaying = false
                val dao = RoomDbHelper.getInstance().wallpaperDao
                dao.update(
                        item.copy(
                            isPlaying = false,
                            isBuffering = false
                        )
                )
            } else if (item.wallpapersId == wallpaperId && action == "play") {
                item.isBuffering = false
                val dao = RoomDbHelper.getInstance().wallpaperDao
                // The copy already carries isPlaying = true, so the database gets the new state
                // even though the in-memory flag is set after the write.
                dao.update(
                    item.copy(
                        isPlaying = true,
                        isBuffering = false
                    )
                )
                item.isPlaying = true
            } else {
                item.isPlaying = false
                item.isBuffering = false
                val dao = RoomDbHelper.getInstance().wallpaperDao
                dao.update(
                    item.copy(
                        isPlaying = false,
                        isBuffering = false
                    )
                )
            }

            notifyItemChanged(position)
        }
    }

    /**
     * The list is cleared and refilled in place rather than replaced, so the reference the adapter
     * holds stays the same.
     */
    fun setSoundItems( data: ArrayList<Wallpapers>) {
//        Set data to sound adapter
        soundItems.clear()
        soundItems.addAll(data)
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): SoundViewHolder {
        // Every row uses the same layout; the adapter has a single view type.
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.template_category_adapter, parent, false)

        return SoundViewHolder(view)
    }

    /**
     * Binding reads the subscription state again, so rebinding every row updates the lock icons.
     */
    fun refreshSubscription() {
        notifyDataSetChanged()
    }

    /**
     * The item flags are left unchanged here, so rows keep their playing icons until
     * updatePlaybackState rebinds them.
     */
    fun releasePlayer() {
        // Delegate cleanup to the player helper
        playerService.stopPlayer()
    }

}
