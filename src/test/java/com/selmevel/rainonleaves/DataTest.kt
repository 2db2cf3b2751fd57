/*
 * Checks the Room DAOs behind the music and sound screens, and the entity helper functions. Stored
 * local paths must survive a second app start that inserts the server rows again. The available
 * and downloaded music queries must agree with isDownloaded, and isPaid must flag the paid items.
 * imagePerDPI must pick a wallpaper URL by screen density, with both DAOs taken from the
 * RoomDbHelper singleton after startApp.
 */
package com.selmevel.rainonleaves

import com.selmevel.rainonleaves.database.EntityModels.Wallpapers
import com.selmevel.rainonleaves.database.EntityModels.imagePerDPI
import com.selmevel.rainonleaves.database.EntityModels.isDownloaded
import com.selmevel.rainonleaves.database.EntityModels.isPaid
import com.selmevel.rainonleaves.database.RoomDatabase.RoomDbHelper
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.RuntimeEnvironment

/** The Room queries the screens read, and the entities' rules. */
class DataTest : AppTest() {

    @Test
    fun restartKeepsStoredPathsAndQueriesSplitAvailableFromDownloaded() {
        startApp()
        val musics = RoomDbHelper.getInstance().categoryDao
        val wallpapers = RoomDbHelper.getInstance().wallpaperDao
        // Gives one music and one sound a local path, which marks them downloaded, and writes each
        // back with update.
        musics.update(musics.availableMusics.single { it.categoryId == "piano_dawn" }.copy(localPathSound = "/files/audio/piano_dawn.ogg"))
        wallpapers.update(wallpapers.getWallpapersByCategory("rain").single { it.wallpapersId == "rain_light" }
            .copy(localPathSound = "/files/audio/rain_light.ogg"))

        // The splash inserts every server row again at each start.
        startApp()
        // Each music is still listed once after the rows are inserted again.
        assertEquals(setOf("piano_dawn", "flute_night"), musics.availableMusics.map { it.categoryId }.toSet())
        assertEquals(listOf("/files/audio/piano_dawn.ogg"), musics.downloadedMusics.map { it.localPathSound })
        // downloadedMusics must equal the available list filtered by isDownloaded, in the same
        // order.
        assertEquals(musics.downloadedMusics, musics.availableMusics.filter { isDownloaded(it) })
        assertEquals(mapOf("piano_dawn" to false, "flute_night" to true), musics.availableMusics.associate { it.categoryId to isPaid(it) })

        val rain = wallpapers.getWallpapersByCategory("rain").associateBy { it.wallpapersId }
        assertEquals("/files/audio/rain_light.ogg", rain.getValue("rain_light").localPathSound)
        // Only the row given a path counts as downloaded. Paid and downloaded are independent:
        // rain_storm is paid but not downloaded, while rain_light is free and downloaded.
        assertEquals(mapOf("rain_light" to true, "rain_storm" to false), rain.mapValues { isDownloaded(it.value) })
        assertEquals(mapOf("rain_light" to false, "rain_storm" to true), rain.mapValues { isPaid(it.value) })
    }

    @Test
    fun imagePerDpiTakesTheScreensBucketAndHdpiBelowIt() {
        // Only the four URL fields from hdpi up are set. Each has its own value, so the assertion
        // can tell which one was picked.
        val wallpaper = Wallpapers().copy(wallpaperUrlhdpi = "h", wallpaperUrlxhdpi = "x", wallpaperUrlxxhdpi = "xx", wallpaperUrlxxxhdpi = "xxx")
        // ldpi and mdpi fall back to the hdpi URL; with the qualifier "mdpi", for example, the
        // expected result is "h".
        for ((bucket, url) in listOf("ldpi" to "h", "mdpi" to "h", "hdpi" to "h", "xhdpi" to "x", "xxhdpi" to "xx", "xxxhdpi" to "xxx")) {
            // Changes the emulated screen density for the next imagePerDPI call. The bucket name
            // also serves as the failure message.
            RuntimeEnvironment.setQualifiers(bucket)
            assertEquals(bucket, url, wallpaper.imagePerDPI(app))
        }
    }
}
