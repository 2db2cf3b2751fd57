/*
 * Shows one category's sounds in a list and keeps that list in step with playback, volume,
 * progress, download and reward events that arrive as local broadcasts. onCreate reads the
 * Categories argument, prepares a rewarded ad and registers the receivers. onViewCreated then
 * loads the category's wallpapers from the Room database and builds the adapter, which every
 * receiver reaches through getCategoryAdapter. A rewarded download takes two broadcasts:
 * "showRewardedAd" stores currentWallpaper and position and shows the ad, and a later
 * "rewardCompleted" uses those two fields to start the download. Receivers are registered in
 * onCreate and removed in onDestroy.
 */
package com.selmevel.rainonleaves.ui.soundcategories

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
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.selmevel.rainonleaves.ads.rewarded.RewardedAdManager as RewardedAds
import com.selmevel.rainonleaves.contract.common.CompletionCallback
import com.selmevel.rainonleaves.contract.common.MessageCallback
import com.selmevel.rainonleaves.contract.wallpaper.WallpaperView
import com.selmevel.rainonleaves.database.EntityModels.Categories
import com.selmevel.rainonleaves.database.EntityModels.Wallpapers
import com.selmevel.rainonleaves.database.RoomDatabase.RoomDbHelper
import com.selmevel.rainonleaves.download.MediaDownloader
import com.selmevel.rainonleaves.listener.TouchInterceptViewPager
import com.selmevel.rainonleaves.service.MusicPlayerService
import com.selmevel.rainonleaves.ui.dashboard.DashboardActivity
import com.selmevel.rainonleaves.ui.soundcategory.adapter.SoundCategoryAdapter as CategoryAdapter
import com.selmevel.rainonleaves.util.CompleteKeys
import com.selmevel.rainonleaves.util.StateKeys
import com.relaxsoul.instrumentalmusic.R

/**
 * Acts as the adapter's callback for clicks, playback, download and error events, and as the
 * message callback for the rewarded ad.
 */
class CategoryFragment : Fragment(), CompletionCallback,
    WallpaperView, MessageCallback {
    /**
     * Set from the "category" argument in onCreate and read when the view is built, so it must be
     * set before onViewCreated or the lateinit access throws.
     */
    lateinit var musicCategoriesModel: Categories
    /**
     * Refilled from the database each time the view is created, then passed to the adapter after
     * setupRecyclerView adjusts the isPlaying flags.
     */
    private val wallpapers = ArrayList<Wallpapers>()
    /**
     * Created in onViewCreated; onMessage needs it to clear the pending item's local path.
     */
    lateinit var storage: MediaDownloader
    /**
     * Item waiting for a rewarded ad: downloadReward sets it, and rewardCompleted and onMessage
     * read it.
     */
    var currentWallpaper: Wallpapers? = null
    /**
     * List index paired with currentWallpaper; stays -1 until a request arrives, or when the
     * request has no "position" extra.
     */
    var position = -1
    private val database by lazy { RoomDbHelper.getInstance() }
    /**
     * Built on first use, which is loadAd in onCreate; requireActivity means the fragment must
     * already be attached by then.
     */
    private val rewardedAd by lazy {
        RewardedAds(
            requireActivity(),
            this,
            "sound"
        )
    }

    companion object factory {
        /**
         * The bundle must hold a Serializable Categories under "category", otherwise onCreate
         * leaves musicCategoriesModel unset.
         */
        fun newInstance(bundle: Bundle): CategoryFragment {
            val fragment = CategoryFragment()
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * Listens on CompleteKeys' subscribed action but reads StateKeys' key for the flag; a missing
     * extra reads as false and is ignored.
     */
    private val refreshReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent) {
            val update = intent.getBooleanExtra(StateKeys.INSTANCE.subscribedKey, false)
            if (update) {
                getCategoryAdapter().refreshSubscription()
            }

        }
    }

    /**
     * On the sound-complete action, marks the row "downloaded" and then calls beginDownloadUi with
     * the same item and index.
     */
    private val playerListReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent) {

            // The safe cast turns a missing or non-Wallpapers extra into null, so such broadcasts
            // are ignored.
            val wallpaperSaved = intent.getSerializableExtra("wallpaper") as? Wallpapers
            if (wallpaperSaved != null) {
                val soundStateKey = intent.getStringExtra(StateKeys.INSTANCE.soundStateKey)
                if (soundStateKey == "downloaded") {
                    val pos = intent.getIntExtra("position", -1)
                    getCategoryAdapter().updateDownloadState(
                        pos,
                        wallpaperSaved.wallpapersId,
                        "downloaded"
                    )
                    getCategoryAdapter().beginDownloadUi(wallpaperSaved, pos)

                }
            }
        }
    }

    /**
     * Uses the item and index stored by downloadReward rather than the intent's extras, and does
     * nothing if no request was stored.
     */
    private val rewardCompleted = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            val wallpaperSaved = currentWallpaper
            if (wallpaperSaved != null) {
                // The row shows "downloading" before the download starts, using a MediaDownloader
                // built from the broadcast's context.
                getCategoryAdapter().updateDownloadState(
                    position,
                    wallpaperSaved.wallpapersId,
                    "downloading"
                )
                context?.let {
                    MediaDownloader(it).downloadWallpaper(
                        wallpaperSaved,
                        position
                    )
                }
            }

        }
    }

    /**
     * The "wallpaper" extra must be a Wallpapers, since the cast here is unchecked and throws on
     * any other type.
     */
    private val downloadReward = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent) {
            val wallpaperExtra = intent.getSerializableExtra("wallpaper")
            if (wallpaperExtra != null) {
                currentWallpaper = wallpaperExtra as Wallpapers
                position = intent.getIntExtra("position", -1)
                // Shows the ad and prepares the next one; the reward outcome comes back through
                // the "rewardCompleted" broadcast and onMessage.
                reloadAd()
            }

        }
    }

    /**
     * Forwards the id and action to the adapter as they are, even when either is null.
     */
    private val playExoSoundReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            val wallpaperId = intent.getStringExtra("wallpaperId")
            val action = intent.getStringExtra("action")
            getCategoryAdapter().handleExoAction(wallpaperId, action, context)
        }
    }

    /**
     * Needs extras on the intent because of the non-null assertion; broadcasts without a
     * "wallpaperId" are ignored.
     */
    private val playExoReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            val action = intent.getStringExtra("action")
            val wallpaperId: String? = intent.extras!!.getString("wallpaperId")
            wallpaperId?.let {
                // For "playExo" and "stopExo" the current player is released before the adapter
                // acts; other actions reach the adapter without a release.
                if (action == "playExo" || action == "stopExo") {
                    getCategoryAdapter().releasePlayer()
                }
                getCategoryAdapter().handleExoAction(wallpaperId, action, context)
            }

        }
    }


    /**
     * Registered for both "localReceiver" and "updateStates". The row update and the release are
     * independent: extras {wallpaperId="a", action="pause"} only update row "a", and a non-empty
     * "stopExo" releases the player even without an id.
     */
    private val receiverState = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            val action = intent.getStringExtra("action")
            val stopExo: String? = intent.extras?.getString("stopExo")
            val wallpaperId: String? = intent.extras?.getString("wallpaperId")
            wallpaperId?.let { getCategoryAdapter().updatePlaybackState(it, action) }
            if (!stopExo.isNullOrEmpty()) {
                getCategoryAdapter().releasePlayer()
            }
        }
    }

    private val receiverVolume = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // A missing "seekbarFlag" reads as false, but the extras bundle itself must exist.
            val flag = intent.extras!!.getBoolean("seekbarFlag")
            val volumeSoundId = intent.extras?.getString("wallpaperId")
            volumeSoundId?.let { getCategoryAdapter().hideOtherSeekbars(it, flag) }
        }
    }

    private val receiverProgress = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // A missing "progress" reads as 0.
            val progress = intent.extras!!.getInt("progress")
            val progressSoundId = intent.extras?.getString("wallpaperId")
            progressSoundId?.let { getCategoryAdapter().updateSeekbarProgress(it, progress) }
        }
    }

    /**
     * Looks up the list in the current view on every call, so it works only while a view exists
     * and after setupRecyclerView has set an adapter of this type; otherwise requireView or the
     * cast throws.
     */
    fun getCategoryAdapter(): CategoryAdapter {
        val recyclerView = requireView().findViewById<RecyclerView>(R.id.recyclerView_musicSubCaegoriesFragment_musicCategoriesList)
        return recyclerView.adapter as CategoryAdapter
    }

    /**
     * Does nothing when detached. LocalBroadcastManager removes a receiver from every action it
     * was registered for, so one call covers receiverState's two actions.
     */
    private fun unregisterReceivers() {
        context?.let {
            LocalBroadcastManager.getInstance(it)
                .unregisterReceiver(receiverState)
            LocalBroadcastManager.getInstance(it)
                .unregisterReceiver(receiverProgress)
            LocalBroadcastManager.getInstance(it)
                .unregisterReceiver(receiverState)
            LocalBroadcastManager.getInstance(it)
                .unregisterReceiver(receiverVolume)
            LocalBroadcastManager.getInstance(it)
                .unregisterReceiver(playExoReceiver)
            LocalBroadcastManager.getInstance(it)
                .unregisterReceiver(playExoSoundReceiver)
            LocalBroadcastManager.getInstance(it)
                .unregisterReceiver(downloadReward)
            LocalBroadcastManager.getInstance(it)
                .unregisterReceiver(rewardCompleted)
            LocalBroadcastManager.getInstance(it)
                .unregisterReceiver(playerListReceiver)
            LocalBroadcastManager.getInstance(it)
                .unregisterReceiver(refreshReceiver)
        }
    }

    /**
     * Broadcasts stay inside the app process. This runs in onCreate, before any view exists.
     */
    private fun registerReceivers() {
        context?.let {
            LocalBroadcastManager.getInstance(it)
                .registerReceiver(receiverState,
                    IntentFilter("localReceiver"))
            LocalBroadcastManager.getInstance(it)
                .registerReceiver(receiverVolume,
                    IntentFilter("volumeSeekbarBroadcast"))
            LocalBroadcastManager.getInstance(it)
                .registerReceiver(receiverProgress,
                    IntentFilter("progressSeekbar"))
            LocalBroadcastManager.getInstance(it)
                .registerReceiver(receiverState,
                    IntentFilter("updateStates"))
            LocalBroadcastManager.getInstance(it)
                .registerReceiver(playExoReceiver,
                    IntentFilter("intentExo"))
            LocalBroadcastManager.getInstance(it)
                .registerReceiver(playExoSoundReceiver,
                    IntentFilter("exoSoundIntent"))
            LocalBroadcastManager.getInstance(it)
                .registerReceiver(downloadReward,
                    IntentFilter("showRewardedAd"))
            LocalBroadcastManager.getInstance(it)
                .registerReceiver(rewardCompleted,
                    IntentFilter("rewardCompleted"))
            LocalBroadcastManager.getInstance(it)
                .registerReceiver(playerListReceiver,
                    IntentFilter(CompleteKeys.INSTANCE.soundCompleteKey)
                )
            LocalBroadcastManager.getInstance(it)
                .registerReceiver(refreshReceiver,
                    IntentFilter(CompleteKeys.INSTANCE.subscribedKey)
                )
        }
    }

    override fun onDestroyView() {
        // Releases the adapter's player while the view and its adapter are still in place.
        getCategoryAdapter().releasePlayer()
        super.onDestroyView()


    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_category, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        this.storage = MediaDownloader(requireContext())
        wallpapers.clear()
        // Clearing first keeps rows from doubling when the view is recreated with the same
        // fragment instance.
        wallpapers.addAll(database.wallpaperDao.getWallpapersByCategory(musicCategoriesModel.categoryId))

        setupRecyclerView()
    }

    /**
     * No-op unless the host is a DashboardActivity; the same holds for the other dashboard
     * callbacks below.
     */
    override fun onPlaybackStateChanged(state: String, audioId: String, audioName: String) {
        (activity as? DashboardActivity)?.updatePlaybackStates(state, audioId, audioName)

    }

    override fun onWallpaperClicked(wallpaperModel: Wallpapers, position: Int) {
        (activity as? DashboardActivity)?.showRewardedAdDialog(wallpaperModel, null,position)
    }

    override fun setLoading(isLoading: Boolean) {
        TouchInterceptViewPager(requireContext()).setTouchIntercept(isLoading)
    }

    /**
     * Acts only while a download request is pending. "rewardAdClosed" clears the item's local
     * path, and every other message is ignored.
     */
    override fun onMessage(message: String) {
        currentWallpaper?.let {
            when (message) {
                "rewardOpened" -> {

                }
                "rewardAdClosed" -> {

                    storage.clearWallpaperLocalPath(it)

                }
            }
        }
    }

    override fun onDownloadStateChanged(wallpapersId: String, state: String, pos: Int) {
        // The adapter takes the index first, unlike this callback's order.
        getCategoryAdapter().updateDownloadState(pos, wallpapersId, state)
    }


    override fun onDestroy() {
        // Removes all ten receivers that onCreate registered.
        unregisterReceivers()
        super.onDestroy()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The ad is requested before the argument is read; the receivers go last.
        loadAd()
        arguments?.let {
            // If arguments are null this is skipped and musicCategoriesModel stays unset, which
            // makes onViewCreated throw.
            musicCategoriesModel = it.getSerializable("category") as Categories
        }
        // Register the receiver to get updates
        registerReceivers()
    }

    override fun showError(wallpapersId: String) {
        context?.let {
            // Stops this item's playback through the adapter, the same way a "stopExo" action
            // would.
            getCategoryAdapter().handleExoAction(wallpapersId, "stopExo", it)
        }
    }

    override fun onComplete() {
        (activity as? DashboardActivity)?.setBackPressCount(0)
    }

    override fun refresh() {
        (activity as? DashboardActivity)?.setGlobalStopIconVisibility(View.GONE)
    }

    override fun setMenuVisibility(menuVisible: Boolean) {
        super.setMenuVisibility(menuVisible)
    }


    /**
     * Builds the list only once per view: if an adapter is already set, nothing here runs.
     */
    private fun setupRecyclerView() {
        val recyclerViewCategories: RecyclerView = requireView().findViewById(R.id.recyclerView_musicSubCaegoriesFragment_musicCategoriesList)
        if (recyclerViewCategories.adapter == null) {
            // The adapter receives this fragment twice and the category's xxxhdpi background
            // image.
            val adapter = CategoryAdapter(this, musicCategoriesModel.background_image_xxxhdpi, this)
            if (requireView().findViewById<RecyclerView>(R.id.recyclerView_musicSubCaegoriesFragment_musicCategoriesList) != null) {
                // The animator is read before the adapter is set, and its change animations are
                // turned off below so rows redrawn on change are not cross-faded.
                val animator: RecyclerView.ItemAnimator? =
                    requireView().findViewById<RecyclerView>(R.id.recyclerView_musicSubCaegoriesFragment_musicCategoriesList).getItemAnimator()
                requireView().findViewById<RecyclerView>(R.id.recyclerView_musicSubCaegoriesFragment_musicCategoriesList).setAdapter(adapter)
                requireView().findViewById<RecyclerView>(R.id.recyclerView_musicSubCaegoriesFragment_musicCategoriesList).setLayoutManager(
                    LinearLayoutManager(activity)
                )
                (animator as? DefaultItemAnimator)?.setSupportsChangeAnimations(false)
                // Align the items' playing flags with the player's current state
                if (MusicPlayerService.wallpaperState == "play") {
                    // Marks as playing the list item that equals the service's current wallpaper;
                    // if none matches, nothing changes.
                    val item = wallpapers.find { it == MusicPlayerService.currentWallpaper }
                    item?.isPlaying = true
                } else if (MusicPlayerService.wallpaperState == "pause" || MusicPlayerService.wallpaperState == "stop") {
                    // Clears the first playing item in memory only; the loop below writes to the
                    // database only in the "stop" state with no current wallpaper.
                    val item = wallpapers.find { it.isPlaying }
                    item?.isPlaying = false
                    if (MusicPlayerService.currentWallpaper == null) {
                        for (i in wallpapers.indices) {
                            if (wallpapers[i].isPlaying) {
                                if (MusicPlayerService.wallpaperState == "stop") {
                                    wallpapers[i].isPlaying = false
                                    val roomHelper = RoomDbHelper.getInstance()
                                    // The cleared flag is saved through a copy, so the stored row
                                    // matches the in-memory item.
                                    val updated = wallpapers[i].copy(isPlaying = false)
                                    roomHelper.wallpaperDao.update(updated)
                                }
                            }

                        }
                    }

                } else {

                    // Any other state, null included: with no current wallpaper, every playing
                    // item is cleared both in memory and in the database.
                    if (MusicPlayerService.currentWallpaper == null) {
                        for (i in wallpapers.indices) {
                            if (wallpapers[i].isPlaying) {
                                wallpapers[i].isPlaying = false
                                RoomDbHelper.getInstance().wallpaperDao.update(wallpapers[i].copy(isPlaying = false))
                            }
                        }
                    }
                }
                // getCategoryAdapter works here because the adapter was set a few lines above.
                getCategoryAdapter().setSoundItems(wallpapers)
            }
        }
    }


    private fun loadAd() {
        // The first call also constructs the lazy rewardedAd.
        rewardedAd.setupAd()


    }

    /**
     * Shows the prepared ad and then prepares a fresh one for the next request.
     */
    fun reloadAd() {
        rewardedAd.showAd()
        loadAd()
    }

}
