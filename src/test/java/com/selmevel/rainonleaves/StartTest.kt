package com.selmevel.rainonleaves

import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.google.gson.JsonArray
import com.google.gson.JsonParser
import com.relaxsoul.instrumentalmusic.R
import com.selmevel.rainonleaves.database.RoomDatabase.RoomDbHelper
import com.selmevel.rainonleaves.ui.dashboard.DashboardActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import java.io.File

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

    @Test
    fun dashboardComesBackAfterItsProcessWasEnded() {
        val next = startApp()
        val saved = Bundle()
        dashboard(next).pause().stop().saveInstanceState(saved).destroy()
        // Android starts the dashboard again with the state it saved.
        val dashboard = Robolectric.buildActivity(DashboardActivity::class.java, next).setup(saved).get()
        idle()
        assertEquals("Rain", dashboard.findViewById<TextView>(ResourceIds.textView_templateToolbar_titleToolbar).text.toString())
        // Each fragment once, none restored on top of the new ones.
        dashboard.supportFragmentManager.fragments.let { assertEquals(it.size, it.map { f -> f.javaClass }.distinct().size) }
    }

    @Test
    fun splashOpensDashboardWhenServerQueriesFail() {
        val data = File.createTempFile("firestore", ".json")
        try {
            // Nothing can be read, so there are no categories to query wallpapers for.
            System.setProperty("firestore.data", File(data.parent, "missing.json").path)
            assertEquals(DashboardActivity::class.java.name, startApp().component!!.className)
            // Categories are read, but every wallpaper query fails.
            val json = JsonParser.parseString(served("firestore.json").readText()).asJsonObject
            json.add("Wallpapers", JsonArray())
            data.writeText(json.toString())
            System.setProperty("firestore.data", data.path)
            val dashboard = openDashboard(startApp())
            assertEquals("Rain", dashboard.findViewById<TextView>(ResourceIds.textView_templateToolbar_titleToolbar).text.toString())
        } finally {
            System.clearProperty("firestore.data")
            data.delete()
        }
    }
}
