/*
 * Drives the app as a user would: it waits on the splash's wallpapersLoaded flag, captures the
 * splash, then waits for the splash to start its next activity and builds DashboardActivity from
 * that same intent. On the dashboard it steps through the category pager one page at a time. After
 * each switch it waits a second before reading the toolbar title and the sound rows and capturing
 * the screen.
 */
package com.selmevel.rainonleaves

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.widget.TextView
import androidx.fragment.app.FragmentPagerAdapter
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import com.selmevel.rainonleaves.ui.SplashActivity
import com.selmevel.rainonleaves.ui.dashboard.DashboardActivity
import java.io.File

/**
 * The start of build/start.sh, not a test: the host's part of starting the app. Robolectric creates
 * MyApplication and launches SplashActivity, the looper runs until the dashboard is asked for,
 * then the texts on screen are printed and each screen is written as a PNG under target/screens/.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp : AppTest() {

    @Test
    fun start() {
        val splash = showWindow(Robolectric.buildActivity(SplashActivity::class.java).setup().get())
        idleUntil(60_000) { splash.wallpapersLoaded }
        capture(splash, "splash")
        var next: android.content.Intent? = null
        // nextStartedActivity takes the intent the splash started, and keeping it lets the
        // dashboard be created with the same extras Android would hand it.
        idleUntil(120_000) { next = shadowOf(splash).nextStartedActivity; next != null }
        val dashboard = showWindow(Robolectric.buildActivity(DashboardActivity::class.java, next).setup().get())
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2))
        val pager = dashboard.findViewById<ViewPager>(ResourceIds.viewPager_categoriesFragment_categoriesPager)
        for (page in 0 until pager.adapter!!.count) {
            pager.currentItem = page
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1))
            println("Category: " + dashboard.findViewById<TextView>(ResourceIds.textView_templateToolbar_titleToolbar).text)
            val sounds = (pager.adapter as FragmentPagerAdapter).getItem(page).requireView()
                .findViewById<RecyclerView>(com.relaxsoul.instrumentalmusic.R.id.recyclerView_musicSubCaegoriesFragment_musicCategoriesList)
            // childCount counts only the rows the RecyclerView has laid out, so sounds below the
            // visible area are not printed.
            for (row in 0 until sounds.childCount) {
                println("Sound: " + sounds.getChildAt(row).findViewById<TextView>(ResourceIds.textView_musicSubCategoriesFragment_txvMusicCategoryName).text)
            }
            capture(dashboard, "dashboard_$page")
        }
    }

    private fun capture(activity: Activity, name: String) {
        val root = activity.window.decorView
        // createBitmap throws for a width or height of 0, which a decor view that was never laid
        // out would give, so each side is kept at 1 pixel or more.
        val bitmap = Bitmap.createBitmap(root.width.coerceAtLeast(1), root.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        val file = File("target/screens/$name.png").apply { parentFile.mkdirs() }
        // PNG is lossless, so the quality of 100 is ignored; a later capture under the same name
        // overwrites the file.
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Screen: $file")
    }
}
