/*
 * Defines the Room row for one wallpaper: its category and name, sound and image URLs from the
 * server with one image per density bucket, local file paths, price, and player and seekbar state.
 * The extension function picks the image URL for the current screen, and the two helpers derive
 * download and paid status from the stored fields.
 */
package com.selmevel.rainonleaves.database.EntityModels

import android.content.Context
import androidx.annotation.NonNull
import androidx.room.Entity
import androidx.room.Ignore
import androidx.room.PrimaryKey
import com.facebook.ads.NativeAd
import com.selmevel.rainonleaves.util.ScreenDensity
import java.io.Serializable

/**
 * Each field except nativeAds, including the playback flags and seekbar progress, becomes a table
 * column.
 */
@Entity(tableName = "wallpapers")
data class Wallpapers(
    //General Info
    @NonNull
    @PrimaryKey
    var wallpapersId:String,
    var categoryId:String,
    var name:String,

    //URL's from server
    var soundUrlM4a:String,
    var soundUrlOgg:String,

    var wallpaperUrlhdpi:String,
    var wallpaperUrlxhdpi:String,
    var wallpaperUrlxxhdpi:String,
    var wallpaperUrlxxxhdpi:String,

    //Locally Downloaded files path
    var localPathSound:String = "",
    var localPathWallpaper:String = "",

    var type:String,

    var price:Float,

    var isPlaying:Boolean = false,
    var isBuffering:Boolean = false,
    var downloadInProgress:Boolean = false,

    var seekbarProgress:Int = 50,
    var isSeekbarShown:Boolean = false,

    @Ignore
    var nativeAds: NativeAd? = null,
    var status:Boolean
 ):Serializable{
    /**
     * A wallpaper built empty has no local sound path and a zero price, so it counts as neither
     * downloaded nor paid.
     */
    constructor():this("","","","","","","",
        "","","","","",0f,
        false,false,false,50,
        false,null,false)
}

/**
 * The wallpaper URL of the screen's density bucket; ldpi and mdpi take the hdpi URL.
 */
fun Wallpapers.imagePerDPI(context: Context): String =
    when (ScreenDensity.helper.detectDensity(context)) {
        ScreenDensity.DensityHelper.Density.xhdpi -> wallpaperUrlxhdpi
        ScreenDensity.DensityHelper.Density.xxhdpi -> wallpaperUrlxxhdpi
        ScreenDensity.DensityHelper.Density.xxxhdpi -> wallpaperUrlxxxhdpi
        else -> wallpaperUrlhdpi
    }

/**
 * Downloaded means a local sound path is stored.
 */
fun isDownloaded(wallpapers: Wallpapers): Boolean = wallpapers.localPathSound.isNotEmpty()

/**
 * Price must be strictly above zero: 0.99f is paid, while 0f or any negative price counts as free.
 */
fun isPaid(wallpapers: Wallpapers): Boolean = wallpapers.price > 0f
