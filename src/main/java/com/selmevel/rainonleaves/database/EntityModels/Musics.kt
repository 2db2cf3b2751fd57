/*
 * Describes one sound entry that Room stores in the musics table, keyed on the category id and
 * filled from JSON through Gson names that partly differ from the column names. Fields marked
 * Ignore hold playback and download state and are not stored, though Gson still maps them;
 * seekbarProgress has no Ignore, so it is kept as a column. Equality and hashing use only
 * categoryId, and the two top-level functions derive download and paid state from stored fields.
 */
package com.selmevel.rainonleaves.database.EntityModels

import androidx.annotation.NonNull
import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Ignore
import androidx.room.PrimaryKey
import com.google.gson.annotations.SerializedName
import java.io.Serializable

@Entity(tableName = "musics")
data class Musics(
    @NonNull
    @PrimaryKey(autoGenerate = false)
    @ColumnInfo(name = "categoryId")
    @SerializedName("category_id") var categoryId: String,
    @ColumnInfo(name = "name")
    @SerializedName("name") var name: String,
    @ColumnInfo(name = "sound")
    @SerializedName("sound") var soundUrlM4a: String,
    @ColumnInfo(name = "soundLinkOgg")
    @SerializedName("sound_ogg") var soundUrlOgg: String,
    @ColumnInfo(name = "soundLocalPath")
    var localPathSound: String = "",
    @ColumnInfo(name = "imageLocalPath")
    var localPathWallpaper: String = "",
    @ColumnInfo(name = "status")
    @SerializedName("status") var status: Boolean,
    @ColumnInfo(name = "price")
    @SerializedName("price") var price: Float,
    @Ignore
    @SerializedName("is_playing") var isPlaying: Boolean = false,
    @SerializedName("seekbarProgress") var seekbarProgress: Int = 50,
    @Ignore
    @SerializedName("is_seekbar_shown") var isSeekbarShown: Boolean = false,
    @Ignore
    @SerializedName("is_buffering_shown") var isBuffering: Boolean = false,
    @Ignore
    @SerializedName("is_downloading") var isDownloading: Boolean = false,
    @Ignore
    @SerializedName("is_rewarded") var isRewarded: Boolean = false
): Serializable{

    /**
     * Matches the declared defaults; price 0f makes isPaid false and the empty sound path makes
     * isDownloaded false.
     */
    constructor() : this("","","","","","",false,0f,false,50,false,false,false,false)

    override fun toString(): String {
        return "Musics(categoryId=$categoryId, name=$name, soundUrlM4a=$soundUrlM4a, soundUrlOgg=$soundUrlOgg, localPathSound=$localPathSound, localPathWallpaper=$localPathWallpaper, status=$status, price=$price, isPlaying=$isPlaying, seekbarProgress=$seekbarProgress, isSeekbarShown=$isSeekbarShown, isBuffering=$isBuffering, isDownloading=$isDownloading, isRewarded=$isRewarded)"
    }

    /**
     * Only categoryId counts, so an item whose isPlaying or seekbarProgress changed still equals
     * its old copy.
     */
    override fun equals(other: Any?): Boolean {
        return other is Musics && categoryId == other.categoryId
    }

    /**
     * Depends on categoryId alone to stay consistent with equals; the added 27 is constant, so an
     * empty id hashes to 27.
     */
    override fun hashCode(): Int {
        return categoryId.hashCode() + 27
    }

}

/**
 * Downloaded means a local sound path is stored.
 */
fun isDownloaded(musics: Musics): Boolean = musics.localPathSound.isNotEmpty()

/**
 * Strictly above zero; a price of 0f or below counts as free.
 */
fun isPaid(musics: Musics): Boolean = musics.price > 0f
