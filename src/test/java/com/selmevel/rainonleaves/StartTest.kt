package com.selmevel.rainonleaves

import android.view.View
import android.widget.TextView
import com.relaxsoul.instrumentalmusic.R
import com.selmevel.rainonleaves.database.RoomDatabase.RoomDbHelper
import com.selmevel.rainonleaves.ui.dashboard.DashboardActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class StartTest : AppTest() {

    @Test
    fun splashLoadsServerDataIntoRoomAndOpensDashboard() {
        assertEquals(DashboardActivity::class.java.name, startApp().component!!.className)
        val dao = RoomDbHelper.getInstance().categoryDao
        // The package filter drops the other app's category; position orders the rest.
        assertEquals(listOf("rain", "forest"), dao.allCategories.map { it.categoryId })
        // Inactive musics and wallpapers of another type stay out.
        assertEquals(setOf("piano_dawn", "flute_night"), dao.availableMusics.map { it.categoryId }.toSet())
        assertEquals(setOf("rain_storm", "rain_light"),
            RoomDbHelper.getInstance().wallpaperDao.getWallpapersByCategory("rain").map { it.wallpapersId }.toSet())
    }

    @Test
    fun dashboardShowsFirstCategory() {
        val dashboard = launchDashboard().get()
        val title = dashboard.findViewById<TextView>(ResourceIds.textView_templateToolbar_titleToolbar)
        assertEquals("Rain", title.text.toString())
        // The toolbar is on screen, with the only way to the music screen.
        assertTrue(title.isShown)
        assertTrue(dashboard.findViewById<View>(R.id.imageView_templateToolbar_imgMusicPlaylist).isShown)
    }
}
