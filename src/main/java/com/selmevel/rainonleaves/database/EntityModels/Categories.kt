/*
 * Describes one category row that Room stores in the categories table and that Gson fills from
 * JSON by the given field names, and Serializable lets whole instances be passed around in
 * serialized form. The no-argument constructor fills every field with an empty or zero value. The
 * hand-written equals and hashCode both use all eleven properties, so two instances match only
 * when every stored value matches.
 */
package com.selmevel.rainonleaves.database.EntityModels

import androidx.annotation.NonNull
import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Ignore
import androidx.room.PrimaryKey
import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * The key is category_id with autoGenerate false, so each row needs its id set before insert; the
 * four image fields default to empty strings when not given.
 */
@Entity(tableName = "categories")
data class Categories (
    @NonNull
    @PrimaryKey(autoGenerate = false)
    @ColumnInfo(name="category_id")
    @SerializedName("category_id") var categoryId : String,
    @ColumnInfo(name="created")
    @SerializedName("created") var created : String,
    @ColumnInfo(name="description")
    @SerializedName("description") var description: String,
    @ColumnInfo(name="name")
    @SerializedName("name" ) var name : String,
    @ColumnInfo(name="position")
    @SerializedName("position" ) var position : Int,
    @ColumnInfo(name="updated")
    @SerializedName("updated" ) var updated : String,
    @ColumnInfo(name = "background_image_hdpi")
    @SerializedName("background_image_hdpi") var background_image_hdpi : String="",
    @ColumnInfo(name = "background_image_xhdpi")
    @SerializedName("background_image_xhdpi") var background_image_xhdpi: String="",
    @ColumnInfo(name = "background_image_xxhdpi")
    @SerializedName("background_image_xxhdpi") var background_image_xxhdpi: String="",
    @ColumnInfo(name = "background_image_xxxhdpi")
    @SerializedName("background_image_xxxhdpi") var background_image_xxxhdpi: String="",

    @ColumnInfo(name = "status")
    var status:Boolean
): Serializable {
    /**
     * Empty strings, position 0 and status false; two Categories() built this way compare equal.
     */
    constructor() : this("","","","",0,"","","","","",false)

    override fun toString(): String {
        return "Categories(categoryId=$categoryId, created=$created, description=$description, name=$name, position=$position, updated=$updated, background_image_hdpi=$background_image_hdpi, background_image_xhdpi=$background_image_xhdpi, background_image_xxhdpi=$background_image_xxhdpi, background_image_xxxhdpi=$background_image_xxxhdpi, status=$status)"
    }

    /**
     * Identity is checked first as a shortcut; after that, a change in any single field, even
     * updated or one image link, makes two instances with the same categoryId unequal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Categories) return false

        if (categoryId != other.categoryId) return false
        if (created != other.created) return false
        if (description != other.description) return false
        if (name != other.name) return false
        if (position != other.position) return false
        if (updated != other.updated) return false
        if (background_image_hdpi != other.background_image_hdpi) return false
        if (background_image_xhdpi != other.background_image_xhdpi) return false
        if (background_image_xxhdpi != other.background_image_xxhdpi) return false
        if (background_image_xxxhdpi != other.background_image_xxxhdpi) return false
        if (status != other.status) return false

        return true
    }

    /**
     * Folds the fields in equals order with multiplier 31, adding position as is and status as 1
     * or 0, and Int overflow wraps silently. With all strings empty, position 3 and status true,
     * the steps give 3, 93, 2883, 89373, 2770563, 85887453, then 2662511044, which wraps to
     * -1632456252.
     */
    override fun hashCode(): Int {
        var result = categoryId.hashCode()
        result = 31 * result + created.hashCode()
        result = 31 * result + description.hashCode()
        result = 31 * result + name.hashCode()
        result = 31 * result + position
        result = 31 * result + updated.hashCode()
        result = 31 * result + background_image_hdpi.hashCode()
        result = 31 * result + background_image_xhdpi.hashCode()
        result = 31 * result + background_image_xxhdpi.hashCode()
        result = 31 * result + background_image_xxxhdpi.hashCode()
        result = 31 * result + if (status) 1 else 0
        return result
    }
}
