/*
 * Shows a splash GIF while copying categories, wallpapers and musics from Firestore into the local
 * Room database, then opens the dashboard. Two flags gate the switch: splashGifLoaded is set when
 * the GIF ends its single play or fails to load, and wallpapersLoaded once every category's
 * wallpaper query has finished. openDashboardIfReady checks both and is called from both paths, so
 * whichever path finishes last starts DashboardActivity. The categories query feeds
 * loadWallpapers, which sends one query per category; musics load alongside and do not hold back
 * the switch.
 */
package com.selmevel.rainonleaves.ui

import android.content.Intent
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.widget.ImageView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.vectordrawable.graphics.drawable.Animatable2Compat

import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.load.resource.gif.GifDrawable
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.Target
import com.google.android.gms.tasks.OnCompleteListener
import com.google.firebase.FirebaseApp
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.FirebaseFirestoreSettings
import com.google.firebase.firestore.Query
import com.google.firebase.firestore.QuerySnapshot
import com.selmevel.rainonleaves.ResourceIds
import com.selmevel.rainonleaves.database.EntityModels.Categories
import com.selmevel.rainonleaves.database.EntityModels.Musics
import com.selmevel.rainonleaves.database.EntityModels.Wallpapers
import com.selmevel.rainonleaves.database.RoomDatabase.RoomDbHelper
import com.selmevel.rainonleaves.model.types.ContentType
import com.selmevel.rainonleaves.ui.billing.BillingManager
import com.selmevel.rainonleaves.ui.dashboard.DashboardActivity
import com.selmevel.rainonleaves.util.Labels
import com.selmevel.rainonleaves.window.ImmersiveHelper
import com.relaxsoul.instrumentalmusic.R

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class SplashActivity : AppCompatActivity() {
    lateinit var settings: FirebaseFirestoreSettings
    lateinit var db: FirebaseFirestore
    /**
     * Set by the GIF listener on load failure or when the animation ends; read only by
     * openDashboardIfReady.
     */
    var splashGifLoaded = false
    /**
     * Set once all per-category wallpaper queries have finished, or at once when there are no
     * categories.
     */
    var wallpapersLoaded = false
    /**
     * Filled by loadCategories before loadWallpapers runs; its size is the number of wallpaper
     * queries that must finish.
     */
    var categories = ArrayList<Categories>()
    private val wallpapers = ArrayList<Wallpapers>()
    private val musics = ArrayList<Musics>()
    private val database by lazy {
        RoomDbHelper.getInstance()
    }
    /**
     * Main dispatcher, so the launched Firestore setup runs on the UI thread.
     */
    private val coroutineScope = CoroutineScope(Job() + Dispatchers.Main)

    private val subscriptionLazy = lazy {
        BillingManager(this)
    }

    private val immersiveModeLazy = lazy {
        ImmersiveHelper(window)
    }

    private fun applyImmersiveMode() {
        immersiveModeLazy.value.hideSystemBars()
    }

    private fun loadCategories() {
        // addOnCompleteListener runs on success and on failure alike, so loadWallpapers is always
        // reached. A failed query leaves categories empty, which makes loadWallpapers set
        // wallpapersLoaded at once rather than wait forever.
        db.collection(Labels.accessor.categories)
            .whereEqualTo("package", "com.relaxsoul.instrumentalmusic")
            .get().addOnFailureListener {
                Toast.makeText(this, it.localizedMessage, Toast.LENGTH_SHORT).show()
            }.addOnCompleteListener(OnCompleteListener<QuerySnapshot> { task ->
                if (task.isSuccessful) {
                    for (document in task.result!!) {
                        val category = document.toObject(Categories::class.java)
                        // The Firestore document id becomes the category's id, which
                        // loadWallpapers later matches against the categoryId field of wallpapers.
                        category.categoryId = document.id
                        categories.add(category)
                        database.getCategoryDao().insertCategory(category)
                    }
                }
                loadWallpapers()
            })
    }

    private fun loadMusics() {
        // Not part of the dashboard gate: nothing waits on this query, so the dashboard may open
        // before it completes.
        db.collection(Labels.accessor.musics).get().addOnFailureListener {
            Toast.makeText(this, it.localizedMessage, Toast.LENGTH_SHORT).show()
        }.addOnCompleteListener {
            if (it.isSuccessful) {
                musics.clear()
                for (document in it.result!!) {
                    val music = document.toObject(Musics::class.java)
                    music.categoryId = document.id
                    // Only musics whose status is true are kept in memory and written to the
                    // database.
                    if (music.status) {
                        musics.add(music)
                        database.getCategoryDao().insertMusic(music)
                    }
                }
            }
        }
    }

    private fun loadWallpapers() {
        wallpapers.clear()
        var loadedCount = 0
        // With no categories the loop below runs zero times and no callback would ever set the
        // flag, so it is set here.
        if (categories.isEmpty()) {
            wallpapersLoaded = true
            openDashboardIfReady()
        }
        for (i in 0 until categories.size) {
            db.collection("Wallpapers")
                .whereEqualTo("categoryId", categories[i].categoryId)
                .orderBy("position", Query.Direction.ASCENDING)
                .get()
                .addOnFailureListener {
                    Toast.makeText(this, it.localizedMessage, Toast.LENGTH_SHORT).show()
                }
                .addOnCompleteListener(OnCompleteListener<QuerySnapshot> { task ->
                    if (task.isSuccessful) {
                        wallpapers.clear()
                        for (document in task.result!!) {
                            val wallpaper = document.toObject(Wallpapers::class.java)
                            wallpaper.wallpapersId = document.id
                            wallpaper.type = "${document.get("type")}"
                            // Only documents whose type field equals the WALLPAPER name are
                            // stored; others are skipped.
                            if (wallpaper.type == ContentType.WALLPAPER.name) {
                                database.getWallpaperDao().insertWallpaper(wallpaper)
                            }
                        }
                    }
                    if (task.isComplete) {
                        // loadedCount counts finished queries, failed ones too, so the flag is set
                        // once every category's query has finished. With 3 categories finishing in
                        // any order, the third makes 3 == 3.
                        loadedCount++
                        if (loadedCount == categories.size) {
                            wallpapersLoaded = true
                        }
                        // Called after every finished query, but it only proceeds once the last
                        // one has set wallpapersLoaded and the GIF flag is also set.
                        openDashboardIfReady()
                    }
                })
        }
    }

    private fun loadSplashGif() {
        val request = Glide.with(this).asGif().load(R.drawable.splash_gif)
        request.transition(DrawableTransitionOptions.withCrossFade())
        // The GIF is not written to Glide's disk cache.
        val requestWithOptions = request.apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.NONE))

        requestWithOptions.listener(object : RequestListener<GifDrawable> {
            override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<GifDrawable>?, isFirstResource: Boolean): Boolean {
                // A failed GIF load still sets the flag, so a missing or broken GIF cannot block
                // the dashboard.
                splashGifLoaded = true
                openDashboardIfReady()
                // Returning false lets Glide go on with its own failure handling for the target.
                return false
            }

            override fun onResourceReady(
                resource: GifDrawable,
                model: Any?,
                target: Target<GifDrawable>?,
                dataSource: DataSource?,
                isFirstResource: Boolean
            ): Boolean {
                // One loop means the animation ends after a single play, which is what fires
                // onAnimationEnd below.
                resource.setLoopCount(1)
                resource.registerAnimationCallback(object : Animatable2Compat.AnimationCallback() {
                    override fun onAnimationEnd(drawable: Drawable) {
                        super.onAnimationEnd(drawable)
                        // Mark splash GIF as loaded
                        splashGifLoaded = true
                        openDashboardIfReady()
                    }
                })
                // Returning false lets Glide place the GIF into the ImageView as usual.
                return false
            }
        })

        // Needs setContentView to have run first, or the view lookup finds nothing.
        requestWithOptions.into(findViewById<ImageView>(ResourceIds.splashGif))
    }

    private fun openDashboardIfReady() {
        // Both flags are set from separate callbacks, so this check sits in each one.
        if (splashGifLoaded && wallpapersLoaded) {
            startActivity(Intent(this, DashboardActivity::class.java))
            finish()
        }
    }

    private fun readFirebaseData() {
        coroutineScope.launch {
            db = FirebaseFirestore.getInstance()
            // Firestore settings must be applied before the instance is used for any query, so
            // this comes before loadMusics and loadCategories.
            settings = FirebaseFirestoreSettings.Builder()
                .setPersistenceEnabled(true)
                .build()
            db.firestoreSettings = settings
            // Both loads start here without waiting on each other; only the categories chain leads
            // to the dashboard.
            loadMusics()
            loadCategories()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_splash)
        // Firebase is initialised before readFirebaseData asks for the Firestore instance.
        FirebaseApp.initializeApp(this)

        applyImmersiveMode()

        // Starts the BillingManager here; its lazy holder creates it on this first access.
        subscriptionLazy.value.init()

        readFirebaseData()
        // The GIF is loaded while the Firestore queries run, so the splash covers the network
        // wait.
        loadSplashGif()
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        if (hasFocus) {
            // Hides the system bars again each time the window regains focus.
            applyImmersiveMode()
        }
    }
}
