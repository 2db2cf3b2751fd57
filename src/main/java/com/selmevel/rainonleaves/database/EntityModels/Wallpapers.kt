package com.selmevel.rainonleaves.database.EntityModels

import com.facebook.ads.NativeAd
import java.io.Serializable

/**
 * Combines server URLs, local download paths and playback/seekbar UI state; type, price and status
 * have no defaults, so callers must always supply them.
 */
data class Wallpapers(
    //General Info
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

    var nativeAds: NativeAd? = null,
    var status:Boolean
 ):Serializable{
    /**
     * Arguments are positional, so reordering the primary fields breaks this; 50 mirrors the
     * seekbarProgress default.
     */
    constructor():this("","","","","","","",
        "","","","","",0f,
        false,false,false,50,
        false,null,false)
}
