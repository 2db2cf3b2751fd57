/*
 * Shows one tab of a music list, either available or downloaded tracks: onViewCreated loads that
 * tab's rows from the Room DAO into musicList, and setupRecyclerView hands them to a MusicAdapter.
 * After that, nearly every change arrives as a local broadcast. Nine receivers, registered in
 * onActivityCreated and removed in onDestroyView, route play, seek, delete, add, download and
 * subscription events to the adapter, and in the downloaded tab they also edit musicList.
 * Downloads go through a rewarded ad: a "showRewardedAd" broadcast stores selectedMusic and
 * currentPosition, and a later "rewardCompleted" broadcast reads them back to start
 * MediaDownloader.
 */
package com.selmevel.rainonleaves.ui.musictabs

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import com.selmevel.rainonleaves.ResourceIds
import com.selmevel.rainonleaves.ads.rewarded.RewardedAdManager
import com.selmevel.rainonleaves.contract.common.CompletionCallback
import com.selmevel.rainonleaves.contract.common.MessageCallback
import com.selmevel.rainonleaves.contract.music.MusicView
import com.selmevel.rainonleaves.database.EntityModels.Musics
import com.selmevel.rainonleaves.database.RoomDatabase.RoomDbHelper
import com.selmevel.rainonleaves.download.MediaDownloader
import com.selmevel.rainonleaves.service.ExoPlayerHelper
import com.selmevel.rainonleaves.service.MusicPlayerService
import com.selmevel.rainonleaves.ui.dashboard.DashboardActivity
import com.selmevel.rainonleaves.ui.musics.adapter.MusicAdapter
import com.selmevel.rainonleaves.util.CompleteKeys
import com.selmevel.rainonleaves.util.StateKeys
import com.relaxsoul.instrumentalmusic.R

/**
 * tabType picks which DAO query fills the list and how add, delete and download events change it;
 * musicViewPagerCallback is passed to the MusicAdapter built in setupRecyclerView.
 */
class MusicPlaylistFragment(
    tabType: MusicTab,
    musicViewPagerCallback: CompletionCallback,
) : Fragment(), MusicView,
    MessageCallback {
    private val tabType = tabType
    private val musicViewPagerCallback = musicViewPagerCallback

    /**
     * Looks up the RecyclerView in the current view on every access and casts its adapter to a
     * non-null MusicAdapter, so it may only be read while the view exists and after
     * setupRecyclerView has attached the adapter.
     */
    val musicAdapter: MusicAdapter
        get() = (view?.findViewById<RecyclerView>(ResourceIds.recyclerView_musicPlaylistFragment_musicList)?.adapter as MusicAdapter)

    /**
     * This tab's own copy of the rows; the contains checks on it rely on Musics equality, so a
     * repeated add or download broadcast for the same track does not append it twice.
     */
    val musicList: ArrayList<Musics> = arrayListOf()
    /**
     * Set together with currentPosition by showRewardedAdReceiver and read later by
     * downloadingReceiver and onMessage, so the ad result is applied to the track the user picked.
     */
    var selectedMusic: Musics? = null

    /**
     * Lazy because requireActivity only works once the fragment is attached; the first use is
     * setupRewardedAd in onActivityCreated, and passing this as the callback routes ad events to
     * onMessage.
     */
    private val rewardedAd: RewardedAdManager by lazy {
        RewardedAdManager(requireActivity(), this, "music")
    }

    private val database: RoomDbHelper by lazy {
        RoomDbHelper.getInstance()
    }

    /**
     * Assigned in onViewCreated; onMessage reads it, so reaching onMessage before the view is
     * created would throw.
     */
    lateinit var storage: MediaDownloader

    /**
     * -1 means no row is selected; it is overwritten on every showRewardedAd broadcast.
     */
    var currentPosition = -1

    private val refreshReceiver =
        object : BroadcastReceiver() {
            override fun onReceive(
                context: Context?,
                intent: Intent,
            ) {
                val boolean =
                    intent.getBooleanExtra(StateKeys.INSTANCE.subscribedKey, false)
                // Refreshes only when the extra is present and true; a missing extra defaults to
                // false and changes nothing.
                if (boolean)musicAdapter.refreshMusics()
            }
        }

    private val downloadReceiver =
        object : BroadcastReceiver() {
            override fun onReceive(
                context: Context?,
                intent: Intent,
            ) {
                val musics = intent.getSerializableExtra("musics") as? Musics
                // Acts only on a finished download that carries a Musics item; other states on
                // this action are ignored.
                if (musics != null && intent.getStringExtra(StateKeys.INSTANCE.musicStateKey) == "downloaded") {
                    // If the sender omits the position, -1 is passed on to the adapter.
                    val position = intent.getIntExtra("position", -1)

                    musicAdapter.updateDownloadState(musics.categoryId, "downloaded", position)

                    when (tabType) {
                        // The available tab updates the existing row in place, while the
                        // downloaded tab gains the track as a new row.
                        MusicTab.AVAILABLE -> musicAdapter.updateDownloading(musics, position)
                        MusicTab.DOWNLOADED -> {
                            if (!musicList.contains(musics)) {
                                musicList.add(musics)
                                musicAdapter.addMusic(musics)
                            }
                        }
                    }
                }
            }
        }

    private val downloadingReceiver =
        object : BroadcastReceiver() {
            override fun onReceive(
                context: Context?,
                intent: Intent?,
            ) {
                // Ignores the intent's extras and uses the stored selection: after picking row 3,
                // the adapter marks that row "downloading" and downloadMusic(item, 3) runs with a
                // downloader built from the broadcast context. With no selection, nothing happens.
                selectedMusic?.let { item ->
                    musicAdapter.updateDownloadState(item.categoryId, "downloading", currentPosition)
                    context?.let {
                        MediaDownloader(it).downloadMusic(item, currentPosition)
                    }

                }
            }
        }

    private val showRewardedAdReceiver =
        object : BroadcastReceiver() {
            override fun onReceive(
                context: Context,
                intent: Intent,
            ) {
                val musics = intent.getSerializableExtra("musics")
                // The position is stored only when a track is present, so a broadcast without
                // "musics" keeps the earlier selection and shows no ad.
                if (musics != null) {
                    selectedMusic = musics as Musics
                    currentPosition = intent.getIntExtra("position", -1)
                    showRewardedAd()
                }
            }
        }

    private val exoIntentReceiver =
        object : BroadcastReceiver() {
            override fun onReceive(
                context: Context,
                intent: Intent,
            ) {
                val action = intent.getStringExtra("action")
                val musicId = intent.extras?.getString("musicId")
                // Forwarded only when a musicId is present; the action extra is then required.
                if (musicId != null) {
                    musicAdapter.handleExoAction(context, musicId, action!!)
                }
            }
        }

    private val seekbarReceiver =
        object : BroadcastReceiver() {
            override fun onReceive(
                context: Context?,
                intent: Intent,
            ) {
                // A missing progress extra becomes 0, which the adapter receives as-is.
                val progress = intent.getIntExtra("seekbarProgress", 0)
                val musicId = intent.extras!!.getString("musicId")
                musicAdapter.updateSeekbarProgress(musicId, progress)
            }
        }

    private val deleteReceiver =
        object : BroadcastReceiver() {
            override fun onReceive(
                context: Context,
                intent: Intent,
            ) {
                val music = intent.getSerializableExtra("deleteMusic") as Musics
                val action = intent.getStringExtra("action")
                // Tracks that are not in this tab's list are ignored; for the rest, the action is
                // applied to the player first, and then the row is reset in the available tab or
                // removed from both list and adapter in the downloaded tab.
                if (musicList.contains(music)) {
                    musicAdapter.handleExoAction(context, music.categoryId!!, action!!)
                    when (tabType) {
                        MusicTab.AVAILABLE -> musicAdapter.resetMusic(music)
                        MusicTab.DOWNLOADED -> {
                            musicList.remove(music)
                            musicAdapter.removeMusic(music)
                        }
                    }
                }
            }
        }

    private val addReceiver =
        object : BroadcastReceiver() {
            override fun onReceive(
                context: Context?,
                intent: Intent,
            ) {
                // In the available tab the existing row is refreshed; in the downloaded tab the
                // track is appended once.
                val music = intent.getSerializableExtra("addMusic") as Musics
                when (tabType) {
                    MusicTab.AVAILABLE -> musicAdapter.refreshMusic(music)
                    MusicTab.DOWNLOADED -> {
                        if (!musicList.contains(music)) {
                            musicList.add(music)
                            musicAdapter.addMusic(music)
                        }
                    }
                }
            }
        }

    private val localMusicReceiver =
        object : BroadcastReceiver() {
            override fun onReceive(
                context: Context,
                intent: Intent,
            ) {
                val action = intent.getStringExtra("action")
                val musicId = intent.extras?.getString("musicId")
                val stopExo = intent.extras?.getString("stopExo")

                // The two checks are independent, so one broadcast can both update a row's play
                // state and release the player.
                if (musicId != null) {
                    musicAdapter.updatePlayState(action, musicId)
                }
                if (!stopExo.isNullOrEmpty()) {
                    musicAdapter.releasePlayer()
                }
            }
        }

    /**
     * Each receiver listens on its own action. If the fragment has no context, nothing is
     * registered, and unregisterReceivers then skips too.
     */
    private fun registerReceivers() {
        context?.let { context ->
            val localBroadcastManager = LocalBroadcastManager.getInstance(context)
            localBroadcastManager.registerReceiver(deleteReceiver, IntentFilter("deleteMusic"))
            localBroadcastManager.registerReceiver(localMusicReceiver, IntentFilter("localMusicBroadcast"))
            localBroadcastManager.registerReceiver(addReceiver, IntentFilter("addMusic"))
            localBroadcastManager.registerReceiver(seekbarReceiver, IntentFilter("seekbarProgress"))
            localBroadcastManager.registerReceiver(exoIntentReceiver, IntentFilter("intentMusicExo"))
            localBroadcastManager.registerReceiver(showRewardedAdReceiver, IntentFilter("showRewardedAd"))
            localBroadcastManager.registerReceiver(downloadingReceiver, IntentFilter("rewardCompleted"))
            localBroadcastManager.registerReceiver(downloadReceiver, IntentFilter(CompleteKeys.INSTANCE.musicCompleteKey))
            localBroadcastManager.registerReceiver(refreshReceiver, IntentFilter(CompleteKeys.INSTANCE.subscribedKey))
        }
    }

    /**
     * Mirrors registerReceivers receiver for receiver, so every registration made there is removed
     * here.
     */
    private fun unregisterReceivers() {
        context?.let { context ->
            val localBroadcastManager = LocalBroadcastManager.getInstance(context)
            localBroadcastManager.unregisterReceiver(deleteReceiver)
            localBroadcastManager.unregisterReceiver(localMusicReceiver)
            localBroadcastManager.unregisterReceiver(addReceiver)
            localBroadcastManager.unregisterReceiver(seekbarReceiver)
            localBroadcastManager.unregisterReceiver(exoIntentReceiver)
            localBroadcastManager.unregisterReceiver(showRewardedAdReceiver)
            localBroadcastManager.unregisterReceiver(downloadingReceiver)
            localBroadcastManager.unregisterReceiver(downloadReceiver)
            localBroadcastManager.unregisterReceiver(refreshReceiver)
        }
    }


    private fun setupRewardedAd() {
        rewardedAd.setupAd()
    }

    /**
     * Calls setupAd again right after showAd, the same call that onActivityCreated makes once at
     * startup.
     */
    fun showRewardedAd() {
        rewardedAd.showAd()
        setupRewardedAd()
    }

    override fun onDestroyView() {
        // Runs before the view is torn down because every receiver reaches the adapter through the
        // view.
        unregisterReceivers()
        super.onDestroyView()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? = inflater
        .inflate(R.layout.fragment_music, container, false)

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?,
    ) {
        super.onViewCreated(view, savedInstanceState)
        // Created here, before any ad message can reach onMessage for this view.
        storage = MediaDownloader(requireContext())
        val musics =
            when (tabType) {
                MusicTab.AVAILABLE -> database.categoryDao.getAvailableMusics()
                MusicTab.DOWNLOADED -> database.categoryDao.getDownloadedMusics()
            }
        // A view made again for the same fragment starts from the stored rows, not on top of them.
        musicList.clear()
        musicList.addAll(musics)

        setupRecyclerView()
    }

    /**
     * Does nothing unless the host is a DashboardActivity; the pending-back flag is set before the
     * ad dialog opens for this row and position.
     */
    override fun onMusicClicked(
        musicItem: Musics,
        position: Int,
    ) {
        (activity as? DashboardActivity)?.setMusicPendingBack(true)
        (activity as? DashboardActivity)?.showRewardedAdDialog(null, musicItem, position)
    }

    /**
     * Reports the failure by sending "stopExo" for that track through the adapter; skipped when
     * the fragment is detached.
     */
    override fun showError(musicId: String) {
        context?.let { context ->
            musicAdapter.handleExoAction(context, musicId, "stopExo")
        }
    }

    override fun onDownloadStateChanged(
        musicId: String,
        state: String,
        position: Int,
    ) {
        // A download may end after the view is gone; a new view reads the stored item.
        if (view != null) musicAdapter.updateDownloadState(musicId, state, position)
    }

    override fun onPlaybackStateChanged(
        state: String,
        audioId: String,
        audioName: String,
    ) {
        (activity as? DashboardActivity)?.updatePlaybackStates(state, audioId, audioName)
    }

    /**
     * Copies selectedMusic into a local value so it cannot change between the null check and its
     * use; only "rewardAdClosed" has an effect.
     */
    override fun onMessage(state: String) {
        val music = selectedMusic
        if (music != null) {
            when (state) {
                "rewardAdClosed" -> {
                    storage.clearMusicLocalPath(music)
                }
                "rewardOpened" -> {
                }
            }
        }
    }

    override fun onDestroy() {
        val currentMusicState = ExoPlayerHelper.currentMusic
        super.onDestroy()
    }

    /**
     * Runs after onViewCreated has built the adapter, so receivers registered here never see a
     * missing adapter at registration time. They are removed again in onDestroyView.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        // Register BroadcastReceiver
        registerReceivers()
        super.onActivityCreated(savedInstanceState)
        // The ad is set up only after the receivers and the fragment's own activity setup are
        // done.
        setupRewardedAd()
    }

    override fun refresh() {
        val currentMusicState = ExoPlayerHelper.currentMusic
    }

    companion object {}

    override fun setMenuVisibility(menuVisible: Boolean) {
        super.setMenuVisibility(menuVisible)
    }

    /**
     * Builds the adapter once; when the RecyclerView already has one, nothing here runs, so a
     * second call does not reset the list.
     */
    fun setupRecyclerView() {
        val recyclerView =
            requireView().findViewById<RecyclerView>(ResourceIds.recyclerView_musicPlaylistFragment_musicList)
        if (recyclerView.adapter == null) {
            val musicAdapter = MusicAdapter(musicViewPagerCallback, this)
            recyclerView.adapter = musicAdapter
            recyclerView.layoutManager =
                LinearLayoutManager(activity).apply {
                }
            (recyclerView.itemAnimator as? SimpleItemAnimator)?.supportsChangeAnimations = false
            // Synchronize current playback state with the MusicPlayerService
            if (MusicPlayerService.musicState == "play") {
                // Only the row equal to the service's current track is flagged as playing; all the
                // others keep their stored flags.
                val currentMusic = musicList.find { it == MusicPlayerService.currentMusic }
                currentMusic?.isPlaying = true
            }
            else if (MusicPlayerService.musicState == "pause" || MusicPlayerService.musicState == "stop") {
                val currentMusic = musicList.find { it == MusicPlayerService.currentMusic }
                currentMusic?.isPlaying = false
                // With no current track, stored flags are cleared only in "stop". In "pause" they
                // are left alone: a row saved as playing stays playing.
                if (MusicPlayerService.currentMusic == null) {
                    // Clear stale playing flags and persist them
                    for (index in 0.until(musicList.size)) {
                        if (musicList[index].isPlaying && MusicPlayerService.musicState == "stop") {
                            musicList[index].isPlaying = false
                            // The cleared flag is written back so the other tab and later loads
                            // read false.
                            RoomDbHelper.getInstance().categoryDao.update(musicList[index])
                        }
                    }
                }
            }// Clear stale playing flags and persist them
            else if (MusicPlayerService.currentMusic == null) {
                // Reached when the state is none of play, pause or stop: with no current track,
                // every playing flag is cleared and saved.
                for (index in 0.until(musicList.size)) {
                    if (musicList[index].isPlaying) {
                        musicList[index].isPlaying = false
                        RoomDbHelper.getInstance().categoryDao.update(musicList[index])
                    }
                }
            }
            // Goes through the getter, which returns the adapter attached just above, and hands it
            // the list with its flags already corrected.
            this.musicAdapter.setMusics(musicList)
        }
    }
}
