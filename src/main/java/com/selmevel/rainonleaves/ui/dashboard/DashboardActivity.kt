/*
 * Hosts the main dashboard screen: it stacks a dashboard pager, a music screen and a subscription
 * screen in one frame and switches among them by hiding the current fragment and showing another,
 * keeping activeFragment, the toolbar title, the playlist icon and the timer label in step.
 * Playback state arrives through local broadcasts, which toggle a global stop icon and update the
 * timer text. stopPlayback sends a stop request to MusicPlayerService and rebroadcasts stop to
 * wallpaper and music listeners. Banner and interstitial ads show unless the subscription
 * preferences grant ad-free access, and interstitials are gated by counters that fire on every
 * fourth download or activity result. onCreate fixes the setup order, and the receivers it
 * registers are removed in onDestroy.
 */
package com.selmevel.rainonleaves.ui.dashboard

import android.app.AlertDialog
import android.app.Dialog
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.ActionBar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.signature.ObjectKey
import com.selmevel.rainonleaves.ResourceIds
import com.selmevel.rainonleaves.ads.AdsInitializer
import com.selmevel.rainonleaves.ads.banner.BannerAdLoader
import com.selmevel.rainonleaves.ads.interstitial.InterstitialAdManager
import com.selmevel.rainonleaves.analytics.Analytics
import com.selmevel.rainonleaves.animation.BottomLayoutController
import com.selmevel.rainonleaves.contract.common.CompletionCallback
import com.selmevel.rainonleaves.contract.common.ToggleCallback
import com.selmevel.rainonleaves.contract.dashboard.DashboardItemView
import com.selmevel.rainonleaves.database.EntityModels.Musics
import com.selmevel.rainonleaves.database.EntityModels.Wallpapers
import com.selmevel.rainonleaves.preferences.RateUsPrefs
import com.selmevel.rainonleaves.preferences.SubscriptionPrefs
import com.selmevel.rainonleaves.preferences.TimerPrefs
import com.selmevel.rainonleaves.preferences.SubscriptionPrefsKt.hasAdFreeAccess
import com.selmevel.rainonleaves.service.MusicPlayerService
import com.selmevel.rainonleaves.service.action.CategoryAction
import com.selmevel.rainonleaves.service.action.MediaAction
import com.selmevel.rainonleaves.service.action.MediaActionModel
import com.selmevel.rainonleaves.ui.BaseActivity
import com.selmevel.rainonleaves.ui.billing.SubscriptionFragment
import com.selmevel.rainonleaves.ui.callbacks.CategorySelectionListener
import com.selmevel.rainonleaves.ui.callbacks.DashboardCallback
import com.selmevel.rainonleaves.ui.dashboard.tabs.DashboardFragment
import com.selmevel.rainonleaves.ui.dashboard.tabs.pager.DashboardTab
import com.selmevel.rainonleaves.ui.music.MusicTabsFragment
import com.selmevel.rainonleaves.util.NetworkUtils
import com.relaxsoul.instrumentalmusic.R

class DashboardActivity :
    BaseActivity(),
    DashboardCallback,
    CategorySelectionListener,
    CompletionCallback,
    ToggleCallback,
    DashboardItemView {

    /**
     * Banner container; assigned in initViews and must be set before setupAds attaches a banner to
     * it.
     */
    lateinit var googleAdView: FrameLayout
    /**
     * Last category title passed to onCategorySelected; showSoundCategoryTitle reads it, so that
     * callback has to run before the sound tab title is restored, or the lateinit read throws.
     */
    lateinit var soundCategoryTitle: String

    /**
     * One controller both hides the bottom layout when the subscription screen opens and shows it
     * again on return; getBottomLayoutController hands out this same instance.
     */
    private val bottomLayoutController = BottomLayoutController()

    /**
     * Built on first access in setupFragments and then reused, so every later hide and show acts
     * on the same instance that was added to the frame.
     */
    private val dashboardPager by lazy {
        DashboardFragment(
            this,
            this,
        )
    }
    private val musicFragment by lazy {
        MusicTabsFragment(
            this,
        )
    }
    private val rateAppPopupPrefs by lazy { RateUsPrefs(this) }
    private val subscriptionsPreferences by lazy { SubscriptionPrefs(this) }
    private val subscriptionFragment by lazy { SubscriptionFragment() }
    private val firebaseAnalytics by lazy { Analytics(this) }

    /**
     * Counts back presses outside the subscription screen: 1 shows the exit toast, 2 finishes; it
     * is reset to 0 after 7 seconds or by onComplete.
     */
    private var backPressCount = 0
    /**
     * Download broadcasts since the last interstitial check; the receiver resets it to 0 at 4.
     */
    private var downloadCount = 0
    /**
     * Counts onActivityResult calls while ads are allowed; every fourth one triggers an
     * interstitial check.
     */
    private var adClickCount = 0

    /**
     * Set from outside through setMusicPendingBack so that leaving the subscription screen returns
     * to music instead of the dashboard; cleared when consumed.
     */
    private var musicPendingBack = false
    private var settingsPendingBack = false
    private var musicScreenShown = false

    lateinit var globalStopIcon: ImageView
    /**
     * The fragment currently visible in the frame; every screen switch hides this one before
     * showing another, so setupFragments must set it before any switch.
     */
    lateinit var activeFragment: Fragment
    /**
     * Replaced with a new manager each time loadInterstitialAd runs, so after a show the next
     * check uses a freshly loaded instance.
     */
    lateinit var googleInterstitialAds: InterstitialAdManager

    private lateinit var imgMusicPlaylist: ImageView

    private val downloadCountReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            downloadCount += 1
            Log.i("checkCount", "$downloadCount")
            // Broadcasts 1 to 3 only count; on the fourth the interstitial is shown only if
            // already loaded, a new one is requested either way and the count restarts at 0.
            if (downloadCount == 4) {
                if (googleInterstitialAds.isLoaded()) {
                    googleInterstitialAds.showAd()
                }
                loadInterstitialAd()
                downloadCount = 0
            }
        }
    }
    private val timerReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // Start and pause both carry the remaining time and only refresh the text, resetTime
            // hides the label, and any other or missing action is ignored.
            when (intent.getStringExtra("timerAction")) {
                "startTime", "pauseTime" -> {
                    val timeInMillis = intent.getLongExtra("timerInMillis", 0L)
                    // Example: 3,725,000 ms gives seconds 3725 % 60 = 5, minutes 62 % 60 = 2 and
                    // hours 1, which updateTimerText shows as 01:02; the % 24 drops whole days.
                    val seconds = (timeInMillis / 1000).toInt() % 60
                    val minutes = ((timeInMillis / (1000 * 60)) % 60).toInt()
                    val hours = ((timeInMillis / (1000 * 60 * 60)) % 24).toInt()
                    updateTimerText(hours, minutes, seconds)
                }

                "resetTime" -> setTimerVisibility(View.GONE)
            }
        }
    }
    private val globalStopReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // Pause and stop hide the global stop icon; any other action, including a missing
            // extra, shows it.
            when (intent.getStringExtra("action")) {
                "pause" -> setGlobalStopIconVisibility(View.GONE)
                "stop" -> setGlobalStopIconVisibility(View.GONE)
                else -> setGlobalStopIconVisibility(View.VISIBLE)
            }
        }
    }
    private val musicStateReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // Each flag is true when that source is not playing: a null current item counts as
            // stopped, otherwise its state must equal play to count as playing.
            val wallpaperState = when (MusicPlayerService.currentWallpaper) {
                null -> true
                else -> MusicPlayerService.wallpaperState != "play"
            }
            val musicState = when (MusicPlayerService.currentMusic) {
                null -> true
                else -> MusicPlayerService.musicState != "play"
            }
            // Only broadcasts marked fromExoPlayer carry a player state; the stopExo broadcasts
            // sent from this class lack that flag, so getBoolean returns false and this source
            // counts as stopped.
            val exoState =
                when (intent.extras!!.getBoolean("fromExoPlayer")) {
                    true -> intent.getStringExtra("globalAction") != "play"
                    else -> true
                }
            globalStopIcon.apply {
                when {
                    // The icon hides only when wallpaper, music and the ExoPlayer source are all
                    // stopped; any one of them playing keeps it visible.
                    wallpaperState && musicState && exoState -> visibility = View.GONE
                    else -> visibility = View.VISIBLE
                }
            }
        }
    }

    //region Private functions
    private fun initViews() {
        // Replaces the default action bar content with the custom toolbar layout, whose playlist
        // icon, title and timer label are looked up here and later by id.
        supportActionBar?.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM)
        supportActionBar?.setCustomView(R.layout.template_toolbar)
        globalStopIcon = findViewById(R.id.img_pause_sound)
        googleAdView = findViewById(R.id.activityDashboard_homeAdView)
        imgMusicPlaylist = findViewById(R.id.imageView_templateToolbar_imgMusicPlaylist)
    }

    private fun updateBannerAds() {
        when {
            // The banner area shows only when a network is available and ad-free access is absent;
            // failing either hides it.
            NetworkUtils.isNetworkAvailable(this) && !hasAdFreeAccess(subscriptionsPreferences) ->
                findViewById<ConstraintLayout>(ResourceIds.bannerAdsLayout).visibility = View.VISIBLE

            else -> findViewById<ConstraintLayout>(ResourceIds.bannerAdsLayout).visibility = View.GONE
        }
    }

    private fun showSoundCategoryTitle() {
        findViewById<TextView>(ResourceIds.textView_templateToolbar_titleToolbar).text = soundCategoryTitle
        // Clearing musicScreenShown makes the next playlist icon click open the music screen.
        musicScreenShown = false
        imgMusicPlaylist.setImageDrawable(getDrawable(R.drawable.ic_music_playlist))
        imgMusicPlaylist.visibility = View.VISIBLE
        // The timer label shows only while MusicPlayerService.timerState is startTime or
        // pauseTime; any other state, including an unset one, hides it.
        setTimerVisibility(if (MusicPlayerService.timerState != "startTime" && MusicPlayerService.timerState != "pauseTime") View.GONE else View.VISIBLE)
    }

    private fun handleExitIntent() {
        // An EXIT extra marks the current wallpaper and music as not playing in the database, then
        // finishes the activity and ends the app's process.
        if (intent.getBooleanExtra("EXIT", false)) {
            MusicPlayerService.currentWallpaper?.copy(isPlaying = false)?.also {
                database.getWallpaperDao().update(it)
            }
            MusicPlayerService.currentMusic?.copy(isPlaying = false)
                ?.also { database.getCategoryDao().update(it) }
            finish()
            android.os.Process.killProcess(android.os.Process.myPid())
        }
    }

    private fun stopPlayback() {
        // Hides the stop icon first, then stores isPlaying = false copies of the current wallpaper
        // and music so the database matches the stopped state.
        globalStopIcon.visibility = View.GONE
        MusicPlayerService.currentWallpaper?.copy(isPlaying = false)?.also {
            database.getWallpaperDao().update(it)
        }
        MusicPlayerService.currentMusic?.copy(isPlaying = false)
            ?.also {
                database.getCategoryDao().update(it)
            }
        // A single STOP_MEDIA request covering both categories goes to the service, carrying the
        // current music and wallpaper.
        val intent =
            Intent(this, MusicPlayerService::class.java).apply {
                putExtra(
                    "mediaActionModel",
                    MediaActionModel(
                        CategoryAction.BOTH,
                        MediaAction.STOP_MEDIA,
                        MusicPlayerService.currentMusic,
                        MusicPlayerService.currentWallpaper,
                        false,
                    ),
                )
            }
        // Both ids may be null when nothing is current, and in that case they go out as null
        // extras.
        val wallpaperId = MusicPlayerService.currentWallpaper?.wallpapersId
        startMusicService(intent)
        // Two local broadcasts then tell wallpaper and music listeners to stop; the localReceiver
        // one also reaches this activity's musicStateReceiver.
        Intent("localReceiver").putExtra("wallpaperId", wallpaperId)
            .putExtra("action", "stop")
            .putExtra(
                "globalAction",
                "stop",
            ).putExtra("stopExo", "stopExo")
            .also { LocalBroadcastManager.getInstance(this).sendBroadcast(it) }
        val musicId = MusicPlayerService.currentMusic?.categoryId
        Intent(
            "localMusicBroadcast",
        ).apply {
            putExtra("musicId", musicId)
            putExtra("action", "stop")
            putExtra(
                "globalAction",
                "stop",
            )
            putExtra("stopExo", "stopExo")
        }.also { LocalBroadcastManager.getInstance(this).sendBroadcast(it) }
    }

    //endregion
    private fun setStopClickListener() {
        globalStopIcon.setOnClickListener { stopPlayback() }
    }

    private fun setupFragments() {
        // Three separate transactions add every screen to the same frame: subscription and music
        // are added hidden, and the dashboard is added last, shown and recorded as activeFragment,
        // so it is the one visible on launch.
        with(supportFragmentManager) {
            beginTransaction().apply {
                add(R.id.frameLayout_dashboardActivity_fragmentFrame, subscriptionFragment)
                hide(subscriptionFragment)
                commit()
                beginTransaction().apply {
                    add(R.id.frameLayout_dashboardActivity_fragmentFrame, musicFragment)
                    hide(musicFragment).commit()
                    beginTransaction().apply {
                        add(R.id.frameLayout_dashboardActivity_fragmentFrame, dashboardPager)
                        activeFragment = dashboardPager
                        show(activeFragment).commit()
                    }
                }
            }
        }
    }

    private fun setupAds() {
        // Ads are initialized before the first interstitial and banner requests; googleAdView must
        // already be set by initViews.
        AdsInitializer(this).initialize()
        loadInterstitialAd()
        googleAdView.setupBannerAd(this)
    }

    private fun loadInterstitialAd() {
        // Each call discards the previous manager and starts loading a new ad.
        googleInterstitialAds = InterstitialAdManager(this).also { it.loadAd() }
    }

    /**
     * Sets musicScreenShown, which the playlist click relies on. The
     * timer label stays hidden here.
     */
    private fun showMusicFragment() {
        // Every screen change here and in the other show methods first sends the stopExo extra to
        // both local listeners.
        stopExoBroadcasts()
        findViewById<TextView>(ResourceIds.textView_templateToolbar_titleToolbar).text =
            getString(R.string.TOOLBAR_TITLE_MUSIC_FRAGMENT)
        imgMusicPlaylist.visibility = View.VISIBLE
        // The icon turns into a back arrow, and the next click returns to the dashboard.
        imgMusicPlaylist.setImageDrawable(resources.getDrawable(R.drawable.ic_back_to_sounds))
        musicScreenShown = true
        setTimerVisibility(View.GONE)
        with(supportFragmentManager) {
            beginTransaction()
                .setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out).apply {
                    hide(activeFragment)
                    show(musicFragment)
                    commit()
                }
            // hide(activeFragment) was evaluated when the transaction was built, so updating the
            // field after commit does not change what gets hidden.
            activeFragment = musicFragment
        }
    }

    private fun showDashboardFragment() {
        stopExoBroadcasts()
        with(supportFragmentManager) {
            beginTransaction()
                .setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out).apply {
                    hide(activeFragment)
                    show(dashboardPager)
                    commit()
                }
            activeFragment = dashboardPager
        }
        // Title, icon and timer label are restored after the switch, which needs
        // soundCategoryTitle to have been set.
        showSoundCategoryTitle()
    }

    private fun showSettingsTitle() {
        stopExoBroadcasts()
        findViewById<TextView>(ResourceIds.textView_templateToolbar_titleToolbar).text =
            resources.getString(R.string.settings)
        // Settings and timer tabs hide both the playlist icon and the timer label, so those tabs
        // offer no route to the music screen.
        imgMusicPlaylist.visibility = View.GONE
        setTimerVisibility(View.GONE)
    }

    private fun showTimerTitle() {
        stopExoBroadcasts()
        findViewById<TextView>(ResourceIds.textView_templateToolbar_titleToolbar).text =
            resources.getString(R.string.timer)
        imgMusicPlaylist.visibility = View.GONE
        setTimerVisibility(View.GONE)
    }

    private fun checkRateApp() {
        // At a stored count of 2 the dialog opens; any other value is incremented, so a count
        // starting at 0 and rising by one per call reaches the dialog on the third launch.
        when (rateAppPopupPrefs.getRateUsPopupCount(0)) {
            2 ->
                showRateDialog()

            else ->
                rateAppPopupPrefs.incrementRateUsPopupCount()
        }
    }

    private fun showRateDialog() {
        // Lollipop and later get the Material light dialog theme; older devices use the default
        // builder.
        val builder: AlertDialog.Builder = when {
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP ->
                AlertDialog.Builder(this, android.R.style.Theme_Material_Light_Dialog)

            else -> AlertDialog.Builder(this)
        }
        builder.setTitle(getString(R.string.rate_us))
            .setMessage(getString(R.string.rate_us_message))
            .setPositiveButton(R.string.rate_us) { _, _ ->
                startActivity(
                    Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse("market://details?id=com.relaxsoul.instrumentalmusic"),
                    ),
                )
                when {
                    // With a network the count is set to 3, which no longer equals 2 in
                    // checkRateApp; without one it goes back to 0.
                    NetworkUtils.isNetworkAvailable(this) ->
                        rateAppPopupPrefs.setRateUsPopupCount(3)

                    else -> rateAppPopupPrefs.saveRateUsPopupCount(0)
                }
            }
            .setNegativeButton(R.string.later) { _, _ ->
                rateAppPopupPrefs.saveRateUsPopupCount(0)
            }
            .show()
        // show() returns at once, so this reset runs before either button is pressed, and the
        // button handlers then overwrite it.
        rateAppPopupPrefs.saveRateUsPopupCount(0)
    }

    private fun setPlaylistClickListener() {
        imgMusicPlaylist.setOnClickListener {
            when (activeFragment) {
                subscriptionFragment -> {
                    // Leaving the subscription screen restores the bottom layout hidden by
                    // showSubscriptionFragment; a pending music return goes back to music,
                    // otherwise the settings flag is cleared and control falls through to the
                    // dashboard switch below.
                    val bottomLayout = findViewById<LinearLayout>(ResourceIds.bottomLayout)
                    bottomLayoutController.showLayout(bottomLayout)
                    when {
                        musicPendingBack -> {
                            musicPendingBack = false
                            showMusicFragment()
                            return@setOnClickListener
                        }

                        settingsPendingBack -> settingsPendingBack = false
                    }
                }

                else -> {
                    // musicScreenShown is set true only in showMusicFragment and false only in
                    // showSoundCategoryTitle, so here it tells the music screen from the
                    // dashboard. From the dashboard this opens music; from music it falls through
                    // to the dashboard.
                    if (!isMusicScreenShown()) {
                        showMusicFragment()
                        return@setOnClickListener
                    }
                    if (!isMusicScreenShown()) return@setOnClickListener
                }
            }
            // Reached from the subscription screen without a music return, or from the music
            // screen.
            showDashboardFragment()
        }
    }

    private fun registerReceivers() {
        LocalBroadcastManager.getInstance(this).apply {
            // Each receiver listens on its own local action, and all four are removed in
            // onDestroy.
            registerReceiver(globalStopReceiver, IntentFilter("globalStopButtonState"))
            registerReceiver(musicStateReceiver, IntentFilter("localReceiver"))
            registerReceiver(timerReceiver, IntentFilter("updateTimer"))
            registerReceiver(downloadCountReceiver, IntentFilter("downloadSoundCount"))
        }
    }

    private fun unregisterReceivers() {
        LocalBroadcastManager.getInstance(this).apply {
            unregisterReceiver(globalStopReceiver)
            unregisterReceiver(musicStateReceiver)
            unregisterReceiver(timerReceiver)
            unregisterReceiver(downloadCountReceiver)
        }
    }

    private fun sendRewardedAdBroadcast(wallpapers: Wallpapers?, musics: Musics?, position: Int) {
        // Position is always sent; the wallpaper and music extras are added only when non-null, so
        // a receiver sees a missing key for an absent item.
        val intent = Intent("showRewardedAd").apply {
            putExtra("position", position)
            wallpapers?.let { putExtra("wallpaper", it) }
            musics?.let { putExtra("musics", it) }
        }
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent)
    }

    private fun FrameLayout.setupBannerAd(callback: ToggleCallback) {
        // The activity is handed to the loader as its ToggleCallback, so banner visibility changes
        // come back through onToggled.
        BannerAdLoader(this@DashboardActivity, this).loadBanner(callback)
    }

    private fun setTimerVisibility(visibility: Int) {
        findViewById<TextView>(ResourceIds.etxtView_templateToolbar_appTimer).apply {
            this.visibility = visibility
        }
    }

    //region Shared functions
    fun updateTimerText(hours: Int, minutes: Int, seconds: Int) {
        // Each part is zero-padded to two digits, e.g. 5 becomes 05 while 12 stays 12.
        val hour = if (hours < 10) "0$hours" else hours.toString()
        val minute = if (minutes < 10) "0$minutes" else minutes.toString()
        val second = if (seconds < 10) "0$seconds" else seconds.toString()
        // Under an hour the label reads minutes:seconds; from one hour up it reads hours:minutes
        // and drops seconds, e.g. 0 h 2 m 5 s shows 02:05 and 1 h 2 m 5 s shows 01:02.
        when {
            hours == 0 -> findViewById<TextView>(ResourceIds.etxtView_templateToolbar_appTimer).text =
                "$minute:$second"

            else -> findViewById<TextView>(ResourceIds.etxtView_templateToolbar_appTimer).text =
                "$hour:$minute"
        }
    }

    fun stopExoBroadcasts() {
        // Both channels get only the stopExo extra, with no action or globalAction.
        Intent("localReceiver").apply {
            putExtra("stopExo", "stopExo")
            LocalBroadcastManager.getInstance(this@DashboardActivity).sendBroadcast(this)
        }
        Intent("localMusicBroadcast").apply {
            putExtra("stopExo", "stopExo")
            LocalBroadcastManager.getInstance(this@DashboardActivity).sendBroadcast(this)
        }
    }

    fun showRewardedAdDialog(wallpapers: Wallpapers?, musics: Musics?, position: Int) {
        stopExoBroadcasts()
        // The dialog offers two routes: watching a rewarded ad, which hands the item and position
        // on by broadcast, or opening the subscription screen.
        val dialog = Dialog(this@DashboardActivity)
        dialog.setContentView(R.layout.template_rewarded_ad_dialoge)
        val btnViewAd = dialog.findViewById<Button>(R.id.btnViewAd)
        val btnFrgSubs = dialog.findViewById<Button>(R.id.btnFrgSubs)
        btnViewAd.setOnClickListener {
            sendRewardedAdBroadcast(wallpapers, musics, position)
            dialog.dismiss()
        }
        btnFrgSubs.setOnClickListener {
            dialog.dismiss()
            showSubscriptionFragment()
        }
        dialog.show()
    }

    fun showSubscriptionFragment() {
        stopExoBroadcasts()
        // Unlike the music and dashboard switches, this one has no fade animation; activeFragment
        // becomes the subscription screen, which onBackPressed and the playlist click check for.
        supportFragmentManager.beginTransaction().apply {
            hide(activeFragment)
            show(subscriptionFragment)
            commit()
        }
        activeFragment = subscriptionFragment
        imgMusicPlaylist.apply {
            visibility = View.VISIBLE
            setImageDrawable(resources.getDrawable(R.drawable.ic_back_to_sounds))
        }
        // The bottom layout, title and timer label are hidden while subscriptions show;
        // onBackPressed or the playlist icon brings the bottom layout back.
        val bottomLayout = findViewById<LinearLayout>(ResourceIds.bottomLayout)
        bottomLayoutController.hideLayout(bottomLayout)
        findViewById<TextView>(ResourceIds.textView_templateToolbar_titleToolbar).text = ""
        setTimerVisibility(View.GONE)
    }

    override fun showItem(tabType: DashboardTab) {
        // Only the sound, timer and settings tabs change the toolbar; any other tab leaves it as
        // it is.
        when (tabType) {
            DashboardTab.SOUND_FRAGMENT -> showSoundCategoryTitle()
            DashboardTab.TIMER_FRAGMENT -> showTimerTitle()
            DashboardTab.SETTING_FRAGMENT -> showSettingsTitle()
            else -> {}
        }
    }

    override fun onCategorySelected(dashboardTitle: String, dashboardBackground: String?) {
        // The title is kept so showSoundCategoryTitle can restore it after other tabs or screens
        // replace it.
        soundCategoryTitle = dashboardTitle
        findViewById<TextView>(ResourceIds.textView_templateToolbar_titleToolbar).text = dashboardTitle
        loadBackground(dashboardBackground)
    }

    fun updatePlaybackStates(state: String, audioId: String, audioName: String) {
        firebaseAnalytics.logPlaybackState(playbackState = state, soundId = audioId, soundName = audioName)
    }

    override fun onToggled(visible: Boolean) {
        when {
            // Ad-free access overrides the loader's request: the banner area shows only when
            // ad-free access is absent and visible is true.
            hasAdFreeAccess(subscriptionsPreferences) || !visible -> {
                findViewById<ConstraintLayout>(ResourceIds.bannerAdsLayout).visibility = View.GONE
            }
            else -> {
                findViewById<ConstraintLayout>(ResourceIds.bannerAdsLayout).visibility = View.VISIBLE
            }
        }
    }

    fun loadBackground(imageUrl: String?) {
        (
            imageUrl?.let {
                // A non-null URL loads with black as placeholder and error image, no animation,
                // and a signature built from the URL, so the cache key follows the URL; null loads
                // plain black.
                Glide.with(this).load(it)
                    .apply(
                        RequestOptions().dontAnimate().diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                            .signature(ObjectKey(it)),
                    )
                    .placeholder(R.color.black).error(R.color.black)
            } ?: Glide.with(this).load(R.color.black)
            ).into(findViewById<ImageView>(ResourceIds.imageView_dashboard_background))
    }

    fun setMusicPendingBack(value: Boolean) {
        musicPendingBack = value
    }

    fun setSettingsPendingBack(value: Boolean) {
        settingsPendingBack = value
    }

    override fun onComplete() {
        // Clears the back press count, so the next back press shows the exit toast again instead
        // of finishing.
        backPressCount = 0
    }

    fun setGlobalStopIconVisibility(visibility: Int) {
        globalStopIcon.visibility = visibility
    }

    fun setBackPressCount(value: Int) {
        backPressCount = value
    }

    fun setDownloadCount(value: Int) {
        downloadCount = value
    }

    //endregion
    //region LifeCycle
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when {
            // Every activity result rechecks ad-free access, so a change in the subscription
            // preferences takes effect on return to this screen.
            hasAdFreeAccess(subscriptionsPreferences) ->
                findViewById<ConstraintLayout>(ResourceIds.bannerAdsLayout).visibility = View.GONE
            else -> {
                findViewById<ConstraintLayout>(ResourceIds.bannerAdsLayout).visibility = View.VISIBLE
                // The pre-increment counts this result first: results 1 to 3 only log, and the
                // fourth resets to 0 and shows and reloads the interstitial if one is loaded; if
                // none is loaded, nothing more happens until the count reaches 4 again.
                when (++adClickCount) {
                    4 -> {
                        adClickCount = 0
                        when {
                            googleInterstitialAds.isLoaded() -> {
                                googleInterstitialAds.showAd()
                                loadInterstitialAd()
                            }
                        }
                    }
                    else -> Log.d("TAG", "The interstitialFacebookAd wasn't loaded yet.")
                }
            }
        }
    }

    override fun onBackPressed() {
        when (activeFragment) {
            subscriptionFragment -> {
                // On the subscription screen back never exits: it hides the banner when ad-free,
                // restores the bottom layout and returns to music or the dashboard depending on
                // musicPendingBack.
                when {
                    hasAdFreeAccess(subscriptionsPreferences) -> findViewById<ConstraintLayout>(
                        ResourceIds.bannerAdsLayout,
                    )
                        .visibility = View.GONE
                }
                bottomLayoutController.showLayout(findViewById(ResourceIds.bottomLayout))
                when {
                    musicPendingBack -> {
                        musicPendingBack = false
                        showMusicFragment()
                    }
                    else -> {
                        if (settingsPendingBack) settingsPendingBack = false
                        showDashboardFragment()
                    }
                }
            }
            else -> {
                // The first press shows the exit hint and schedules a reset after 7000 ms; a
                // second press within that window reaches 2 and finishes the activity.
                when (++backPressCount) {
                    1 -> {
                        Toast.makeText(this, getString(R.string.close_app), Toast.LENGTH_SHORT)
                            .show()
                        Handler().postDelayed({ setBackPressCount(0) }, 7000)
                    }
                }
                when (backPressCount) { 2 -> finish() }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The fragments take constructor arguments and cannot be restored: setupFragments adds
        // them anew, so no saved fragment state is handed on.
        super.onCreate(null)
        // Receivers are registered before any other setup and stay registered until onDestroy.
        registerReceivers()
        setContentView(R.layout.activity_dashboard)
        handleExitIntent()
        updateBannerAds()
        // Fragments are added before initViews, and initViews must precede setupAds and both click
        // listener setups, which use googleAdView, imgMusicPlaylist and globalStopIcon.
        setupFragments()
        initViews()
        // The rate prompt check runs on every onCreate, so its stored count advances once per
        // launch.
        checkRateApp()
        setupAds()
        setPlaylistClickListener()
        setStopClickListener()
    }

    override fun onDestroy() {
        unregisterReceivers()
        super.onDestroy()
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray,
    ) {
        when (requestCode) {
            1 -> {
                when {
                    // PERMISSION_GRANTED is 0 and PERMISSION_DENIED is -1, so the sum equals
                    // GRANTED only when the first two results are both granted; an empty result
                    // array also enters this branch.
                    grantResults.isEmpty() || grantResults[0] + grantResults[1] != PackageManager.PERMISSION_GRANTED -> {
                        for (permission in permissions) {
                            when {
                                // For each permission that shows no rationale and is still denied,
                                // a toast points to the app settings, one toast per such
                                // permission.
                                !ActivityCompat.shouldShowRequestPermissionRationale(
                                    this,
                                    permission,
                                ) -> {
                                    when (
                                        ContextCompat.checkSelfPermission(
                                            this,
                                            permission,
                                        )
                                    ) {
                                        PackageManager.PERMISSION_DENIED ->
                                            Toast.makeText(
                                                this,
                                                "Grant Permissions from App Settings",
                                                Toast.LENGTH_LONG,
                                            ).show()
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    override fun onStart() {
        super.onStart()
        // Each time the activity becomes visible, the saved-timer flag is cleared.
        TimerPrefs(this).setTimerPrefsSaved(false)
    }
    //endregion
    //region Getters
    fun getDownloadCount(): Int = downloadCount

    fun getMusicPendingBack(): Boolean = musicPendingBack

    fun getSettingsPendingBack(): Boolean = settingsPendingBack

    /**
     * Outside callers get the same controller instance, so they hide and show the bottom layout
     * through the state this activity uses.
     */
    fun getBottomLayoutController(): BottomLayoutController = bottomLayoutController

    fun isMusicScreenShown(): Boolean = musicScreenShown
    //endregion
}
