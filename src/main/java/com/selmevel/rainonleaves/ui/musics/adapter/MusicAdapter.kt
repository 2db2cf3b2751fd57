/*
 * Shows a list of Musics rows in a RecyclerView, drives one shared ExoPlayerHelper for playback,
 * and turns player, download and seekbar events into per-item flags that the rows render. Callers
 * load the list with setMusics first; the position- and id-based update methods then change flags
 * on the stored items in place, sometimes save them through the Room category DAO, and notify the
 * affected rows. onBindViewHolder reads isDownloading, isBuffering and isPlaying, together with
 * paid, downloaded and subscription status, to decide which controls of the row are visible. The
 * musics list and playerService are the state that all of these methods share.
 */
package com.selmevel.rainonleaves.ui.musics.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.SeekBar
import android.widget.TextView

import androidx.lifecycle.LifecycleObserver
import androidx.recyclerview.widget.RecyclerView

import antonkozyriatskyi.circularprogressindicator.CircularProgressIndicator

import com.github.ybq.android.spinkit.SpinKitView
import com.selmevel.rainonleaves.ResourceIds
import com.selmevel.rainonleaves.contract.common.CompletionCallback
import com.selmevel.rainonleaves.contract.music.MusicView
import com.selmevel.rainonleaves.database.EntityModels.Musics
import com.selmevel.rainonleaves.database.EntityModels.isDownloaded
import com.selmevel.rainonleaves.database.EntityModels.isPaid
import com.selmevel.rainonleaves.database.RoomDatabase.RoomDbHelper
import com.selmevel.rainonleaves.preferences.SubscriptionPrefs
import com.selmevel.rainonleaves.preferences.SubscriptionPrefsKt.isSubscribed
import com.selmevel.rainonleaves.service.ExoPlayerHelper
import com.relaxsoul.instrumentalmusic.R

/**
 * The adapter stores both callbacks only to pass them to each holder's bind call.
 */
class MusicAdapter(
    private val musicViewPagerCallback: CompletionCallback,
    private val musicFragmentCallbacks: MusicView
) :
    RecyclerView.Adapter<MusicViewHolder>(),
    LifecycleObserver {

    /**
     * setMusics replaces this with a new ArrayList holding the same Musics references, so every
     * flag changed here also changes the caller's objects.
     */
    private var musics: ArrayList<Musics> = ArrayList()
    /**
     * The adapter uses a single player for all rows; playExo, addMusic and releasePlayer stop it,
     * and getPlayerService hands the same instance out.
     */
    private var playerService = ExoPlayerHelper()

    /**
     * Musics supports copy(isPlaying = ...), so it is a data class whose hashCode covers its
     * constructor properties; the id derived here therefore changes whenever the playing or
     * buffering flags change.
     */
    override fun getItemId(position: Int): Long {
        return musics[position].hashCode().toLong()
    }

    /**
     * Scans every item for a categoryId equal to musicId; actions other than "playExo" and
     * "stopExo" do nothing, and so does an id that matches no item.
     */
    fun handleExoAction(context: Context, musicId: String, action: String) {
        for (i in 0 until musics.size) {
            if (musics[i].categoryId == musicId && action == "playExo") {
                // Stopping first means the player is re-initialised for the new item rather than
                // layered over the one already playing.
                playerService.stopPlayer()
                playerService.initPlayer(context, null, musics[i])
                playerService.prepare()
            }
            if (musics[i].categoryId == musicId && action == "stopExo" && isPaid(musics[i])) {
                playerService.stopIfCurrent(musicId)
            }
            if (musics[i].categoryId == musicId && action == "stopExo") {
                playerService.stopIfCurrent(musicId)
            }
        }
    }

    /**
     * Playback stops before the append, and the insert is reported at the new last index; for
     * example, a list of 3 becomes 4 and row 3 is inserted.
     */
    fun addMusic(musicItem: Musics) {
        playerService.stopPlayer()
        musics.add(musicItem)
        musicItem.isDownloading = false
        notifyItemInserted(musics.size - 1)
    }

    /**
     * A position of -1 is ignored, and the stored row at that position must have the same
     * categoryId; the flag is cleared on the passed object, so the redrawn row reflects it only if
     * that object is the stored instance.
     */
    fun updateDownloading(musicItem: Musics, position: Int) {
        if (position != -1 && this.musics[position].categoryId == musicItem.categoryId) {
            musicItem.isDownloading = false
            notifyItemChanged(position)

        }

    }

    /**
     * A new SubscriptionPrefs is read on every bind, so a rebind picks up the current
     * subscription, and the seekbar is restored from the item's saved progress before the holder
     * binds.
     */
    override fun onBindViewHolder(holder: MusicViewHolder, position: Int) {
        val currentMusic = musics[position]
        val context = holder.itemView.context
        val subscriptionPrefs = SubscriptionPrefs(context)
        val musicSeekbar =
            holder.itemView.findViewById<SeekBar>(ResourceIds.frgMusic_musicSeekbar)
        musicSeekbar.progress = currentMusic.seekbarProgress
        holder.bind(currentMusic, musicViewPagerCallback, musicFragmentCallbacks)
        // Paid items show the locked icon unless they are downloaded or the user is subscribed, in
        // which case they show the unlocked icon; free items always show the free icon.
        if (isPaid(currentMusic)) {
            if (!isDownloaded(currentMusic) && !isSubscribed(subscriptionPrefs)) {
                holder.itemView.findViewById<ImageView>(ResourceIds.frgMusic_imgMusicIcon)
                    .setImageDrawable(
                        context.resources.getDrawable(
                            R.drawable.ic_locked_music
                        )
                    )
            } else {
                holder.itemView.findViewById<ImageView>(ResourceIds.frgMusic_imgMusicIcon)
                    .setImageDrawable(
                        context.resources.getDrawable(
                            R.drawable.ic_unlocked_music
                        )
                    )
            }
        } else {
            holder.itemView.findViewById<ImageView>(ResourceIds.frgMusic_imgMusicIcon)
                .setImageDrawable(
                    context.resources.getDrawable(
                        R.drawable.ic_free_music
                    )
                )
        }
        // While downloading, only the progress ring is visible; the buffer spinner, the buttons
        // and the seekbar are all hidden.
        if (currentMusic.isDownloading) {
            holder.itemView.findViewById<SpinKitView>(ResourceIds.imgBufferMusicAudio).visibility =
                View.INVISIBLE
            holder.itemView.findViewById<CircularProgressIndicator>(ResourceIds.frgMusic_downloadProgress).visibility =
                View.VISIBLE
            holder.itemView.findViewById<ImageView>(ResourceIds.frgMusic_imgDownloadMusic).visibility =
                View.INVISIBLE
            holder.itemView.findViewById<ImageView>(ResourceIds.frgMusic_imgDeleteMusic).visibility =
                View.INVISIBLE
            holder.itemView.findViewById<ImageView>(ResourceIds.frgMusic_imgPlayMusic).visibility =
                View.INVISIBLE
            holder.itemView.findViewById<ImageView>(ResourceIds.frgMusic_imgPauseMusic).visibility =
                View.INVISIBLE
            holder.itemView.findViewById<SeekBar>(ResourceIds.frgMusic_musicSeekbar).visibility =
                View.GONE
        } else if (!currentMusic.isDownloading) {
            holder.itemView.findViewById<CircularProgressIndicator>(ResourceIds.frgMusic_downloadProgress).visibility =
                View.INVISIBLE
            holder.itemView.findViewById<ImageView>(ResourceIds.frgMusic_imgDeleteMusic).visibility =
                View.INVISIBLE
            // Buffering replaces both play and pause with the spinner.
            if (currentMusic.isBuffering) {
                holder.itemView.findViewById<ImageView>(ResourceIds.frgMusic_imgPauseMusic).visibility =
                    View.INVISIBLE
                holder.itemView.findViewById<ImageView>(ResourceIds.frgMusic_imgPlayMusic).visibility =
                    View.INVISIBLE
                holder.itemView.findViewById<SpinKitView>(ResourceIds.imgBufferMusicAudio).visibility =
                    View.VISIBLE

            } else if (!currentMusic.isPlaying) {
                holder.itemView.findViewById<ImageView>(ResourceIds.frgMusic_imgPlayMusic).visibility =
                    View.VISIBLE
                holder.itemView.findViewById<SeekBar>(ResourceIds.frgMusic_musicSeekbar).visibility =
                    View.GONE
                holder.itemView.findViewById<ImageView>(ResourceIds.frgMusic_imgPauseMusic).visibility =
                    View.INVISIBLE
                holder.itemView.findViewById<SpinKitView>(ResourceIds.imgBufferMusicAudio).visibility =
                    View.INVISIBLE
                if (isPaid(currentMusic) && !isDownloaded(currentMusic)) {
                    holder.itemView.findViewById<SeekBar>(ResourceIds.frgMusic_musicSeekbar).visibility =
                        View.GONE
                    holder.itemView.findViewById<ImageView>(ResourceIds.frgMusic_imgDownloadMusic).visibility =
                        View.VISIBLE
                    holder.itemView.findViewById<SpinKitView>(ResourceIds.imgBufferMusicAudio).visibility =
                        View.INVISIBLE
                    holder.itemView.findViewById<ImageView>(ResourceIds.frgMusic_imgPauseMusic).visibility =
                        View.INVISIBLE
                    holder.itemView.findViewById<ImageView>(ResourceIds.frgMusic_imgDeleteMusic).visibility =
                        View.INVISIBLE
                }
                // Downloaded items offer play and delete instead of download.
                if (isDownloaded(currentMusic)) {
                    holder.itemView.findViewById<ImageView>(ResourceIds.frgMusic_imgPlayMusic).visibility =
                        View.VISIBLE
                    holder.itemView.findViewById<ImageView>(ResourceIds.frgMusic_imgDeleteMusic).visibility =
                        View.VISIBLE
                    holder.itemView.findViewById<ImageView>(ResourceIds.frgMusic_imgDownloadMusic).visibility =
                        View.INVISIBLE
                    holder.itemView.findViewById<ImageView>(ResourceIds.frgMusic_imgPauseMusic).visibility =
                        View.INVISIBLE
                } else {
                    val circularProgress =
                        holder.itemView.findViewById<CircularProgressIndicator>(
                            ResourceIds.frgMusic_downloadProgress
                        )
                    // The ring replaces the download button only when its tag equals this item's
                    // categoryId; otherwise the download button is shown.
                    if (circularProgress.tag == currentMusic.categoryId) {
                        circularProgress.visibility =
                            View.VISIBLE
                        holder.itemView.findViewById<ImageView>(ResourceIds.frgMusic_imgDownloadMusic).visibility =
                            View.INVISIBLE
                    } else {
                        circularProgress.visibility =
                            View.INVISIBLE
                        holder.itemView.findViewById<ImageView>(ResourceIds.frgMusic_imgDownloadMusic).visibility =
                            View.VISIBLE
                    }

                }
            } else {
                // Playing state always ends with the pause button visible; the seekbar and delete
                // button appear only for downloaded items.
                if (isDownloaded(currentMusic)) {
                    holder.itemView.findViewById<ImageView>(ResourceIds.frgMusic_imgDeleteMusic).visibility =
                        View.VISIBLE
                    holder.itemView.findViewById<SeekBar>(ResourceIds.frgMusic_musicSeekbar).visibility =
                        View.VISIBLE
                    // Selecting the title is what lets a TextView with marquee ellipsizing scroll.
                    holder.itemView.findViewById<TextView>(ResourceIds.frgMusic_txvMusicName).isSelected =
                        true
                } else {
                    holder.itemView.findViewById<ImageView>(ResourceIds.frgMusic_imgDownloadMusic).visibility =
                        View.VISIBLE
                    holder.itemView.findViewById<SeekBar>(ResourceIds.frgMusic_musicSeekbar).visibility =
                        View.GONE
                }
                holder.itemView.findViewById<SpinKitView>(ResourceIds.imgBufferMusicAudio).visibility =
                    View.INVISIBLE
                holder.itemView.findViewById<ImageView>(ResourceIds.frgMusic_imgPlayMusic).visibility =
                    View.INVISIBLE
                holder.itemView.findViewById<ImageView>(ResourceIds.frgMusic_imgPauseMusic).visibility =
                    View.VISIBLE

            }
        }
    }

    /**
     * Every item whose categoryId matches is updated, saved through the DAO on the calling thread,
     * and redrawn; a null categoryId matches only items whose own id is null.
     */
    fun updateSeekbarProgress(categoryId: String?, progress: Int) {
        for (i in 0 until musics.size) {
            if (musics[i].categoryId == categoryId) {
                musics[i].seekbarProgress = progress
                val categoryDao =
                    RoomDbHelper.getInstance().getCategoryDao()
                categoryDao.update(musics[i])
                notifyItemChanged(i)
            }
        }

    }

    /**
     * Every row is visited, and every row that does not match falls into the final branch, so at
     * most the matching id stays playing or buffering. For example, with rows A, B and C, musicId
     * B and state "play", A and C are reset and saved, B is saved as playing, and all three rows
     * are notified.
     */
    fun updatePlayState(exoPlayerState: String?, musicId: String) {
        for (i in 0 until musics.size) {
            if (musics[i].categoryId == musicId && exoPlayerState == "buffer") {
                // The "buffer" branch is the only one that does not write to the DAO, so buffering
                // exists only in memory.
                musics[i].isBuffering = true
            } else if (musics[i].categoryId == musicId && exoPlayerState == "play") {
                musics[i].isPlaying = true
                musics[i].isBuffering = false
                val categoryDao =
                    RoomDbHelper.getInstance().getCategoryDao()
                // The in-memory item already carries these flags, so the saved copy matches it.
                categoryDao.update(musics[i].copy(isPlaying = true, isBuffering = false))
            } else if (musics[i].categoryId == musicId && exoPlayerState == "pause") {
                musics[i].isPlaying = false
                musics[i].isBuffering = false
                val categoryDao =
                    RoomDbHelper.getInstance().getCategoryDao()
                categoryDao.update(musics[i].copy(isPlaying = false, isBuffering = false))
            } else if (musics[i].categoryId == musicId && exoPlayerState == "stop") {
                musics[i].isPlaying = false
                musics[i].isBuffering = false
                val categoryDao =
                    RoomDbHelper.getInstance().getCategoryDao()
                categoryDao.update(musics[i].copy(isPlaying = false, isBuffering = false))
            } else {
                musics[i].isPlaying = false
                musics[i].isBuffering = false
                val categoryDao =
                    RoomDbHelper.getInstance().getCategoryDao()
                categoryDao.update(musics[i].copy(isPlaying = false, isBuffering = false))
            }
            notifyItemChanged(i)
        }
    }

    /**
     * The loop only reaches the element at index position, so a position of -1 or one at or beyond
     * the size changes nothing; these flags are never saved to the DAO.
     */
    fun updateDownloadState(musicId: String, state: String, position: Int) {
        if (position != -1) {
            for (i in 0 until musics.size) {
                if (i == position) {
                    if (musics[position].categoryId == musicId && state == "downloading") {
                        musics[position].isDownloading = true
                    } else if (musics[position].categoryId == musicId && state == "downloaded") {
                        musics[position].isDownloading = false
                        musics[position].isRewarded = true
                    } else {
                        // A categoryId mismatch or an unknown state leaves the row untouched and
                        // sends no notification.
                        break
                    }
                    notifyItemChanged(position)
                    break
                }
            }
        }
    }

    fun setMusics(musicItems: ArrayList<Musics>) {
        this.musics = ArrayList(musicItems)
        // The whole list is replaced, so every row is rebound.
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {

        return musics.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MusicViewHolder {
        // Passing false for attachToRoot leaves attaching the view to RecyclerView, which adds the
        // holder views itself.
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.template_firebase_music, parent, false)
        return MusicViewHolder(
            view
        )
    }

    fun resetMusic(musicItem: Musics) {
        // indexOf uses data-class equality over all constructor properties, so an argument whose
        // flags differ from the stored item gives -1 and nothing happens.
        val index = musics.indexOf(musicItem)
        if (index != -1) {
            musics[index].isPlaying = false
            // Clearing the local path and the reward flag, and then saving, returns the item to
            // its not-yet-obtained state in storage as well.
            musics[index].localPathSound = ""
            musics[index].isRewarded = false
            val categoryDao =
                RoomDbHelper.getInstance().getCategoryDao()
            categoryDao.update(musics[index])
            notifyItemChanged(index)
        }
    }

    /**
     * Binding reads the subscription state again, so rebinding every row updates the icons.
     */
    fun refreshMusics() {
        notifyDataSetChanged()
    }

    /**
     * Only the equal stored row is redrawn; if there is no equal item, nothing is redrawn.
     */
    fun refreshMusic(musicItem: Musics) {
        val index = musics.indexOf(musicItem)
        if (index != -1) {
            notifyItemChanged(index)
        }
    }

    /**
     * The flags are cleared in memory only, with no DAO write, before the item is dropped; remove
     * then takes out the first equal element, which sits at the index already reported.
     */
    fun removeMusic(musicItem: Musics) {
        val index = musics.indexOf(musicItem)
        if (index != -1) {
            musics[index].isPlaying = false
            musics[index].localPathSound = ""
            musics[index].isRewarded = false
            musics.remove(musicItem)
            notifyItemRemoved(index)

        }
    }

    fun getPlayerService(): ExoPlayerHelper {
        return playerService
    }


    /**
     * The same player instance is kept, so a later "playExo" re-initialises it through initPlayer.
     */
    fun releasePlayer() {
        playerService.stopPlayer()

    }
}
