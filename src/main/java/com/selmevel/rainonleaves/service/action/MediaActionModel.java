/*
 * Carries one media command as a Serializable value. It holds the target category, the playback
 * action, optional music and wallpaper entities, and a reload flag. After construction only
 * mediaAction can be changed, through its setter. equals and hashCode cover all five fields, so
 * two commands are equal only when every field matches. Two null entities count as equal.
 */
package com.selmevel.rainonleaves.service.action;

import com.selmevel.rainonleaves.database.EntityModels.Musics;
import com.selmevel.rainonleaves.database.EntityModels.Wallpapers;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.io.Serializable;

public final class MediaActionModel implements Serializable {

    private CategoryAction categoryAction;
    private MediaAction mediaAction;
    private Musics music;
    private Wallpapers wallpapers;
    /**
     * Has no getter; it is read only by equals, hashCode and toString.
     */
    private boolean reloadItem;

    public final CategoryAction getCategoryAction() {
        return this.categoryAction;
    }

    public final void setMediaAction(@NotNull MediaAction mediaAction) {
        this.mediaAction = mediaAction;
    }


    public MediaActionModel(@NotNull CategoryAction categoryAction, @NotNull MediaAction mediaAction, Musics music, Wallpapers wallpapers, boolean reloadItem) {
        this.categoryAction = categoryAction;
        this.mediaAction = mediaAction;
        this.music = music;
        this.wallpapers = wallpapers;
        this.reloadItem = reloadItem;
    }


    /**
     * Entry point for default arguments. Bit 16 marks reloadItem as omitted, which makes it true.
     * Other bits and the marker are ignored, so the remaining arguments pass through unchanged.
     */
    public MediaActionModel(CategoryAction categoryAction, MediaAction mediaAction, Musics music, Wallpapers wallpapers, boolean reloadItem, int mask, DefaultConstructorMarker marker) {
        this(categoryAction, mediaAction, music, wallpapers, (mask & 16) != 0 ? true : reloadItem);
    }

    @NotNull
    public final MediaAction getMediaAction() {
        return this.mediaAction;
    }

    @Nullable
    public final Musics getMusic() {
        return this.music;
    }

    @Nullable
    public final Wallpapers getWallpapers() {
        return this.wallpapers;
    }




    @Override
    public boolean equals(@Nullable Object other) {
        if (this != other) {
            if (other instanceof MediaActionModel) {
                MediaActionModel that = (MediaActionModel)other;
                // Compares enums and entities with null-tolerant equality, and the flag directly.
                if (Intrinsics.areEqual(this.categoryAction, that.categoryAction) && Intrinsics.areEqual(this.mediaAction, that.mediaAction) && Intrinsics.areEqual(this.music, that.music) && Intrinsics.areEqual(this.wallpapers, that.wallpapers) && this.reloadItem == that.reloadItem) {
                    return true;
                }
            }

            return false;
        } else {
            return true;
        }
    }


    @Override
    public int hashCode() {
        CategoryAction category = this.categoryAction;
        // Each field is added and then multiplied by 31. Example: every field null and reloadItem
        // true gives ((((0·31 + 0)·31 + 0)·31 + 0)·31) + 1 = 1.
        int result = (category != null ? category.hashCode() : 0) * 31;
        MediaAction action = this.mediaAction;
        result = (result + (action != null ? action.hashCode() : 0)) * 31;
        Musics musics = this.music;
        result = (result + (musics != null ? musics.hashCode() : 0)) * 31;
        Wallpapers wallpaper = this.wallpapers;
        result = (result + (wallpaper != null ? wallpaper.hashCode() : 0)) * 31;
        boolean reload = this.reloadItem;

        // The flag adds 1 when true and 0 when false.
        return result + (reload ? 1 : 0);
    }


    @NotNull
    @Override
    public String toString() {
        return "MediaActionModel(categoryActions=" + this.categoryAction + ", mediaAction=" + this.mediaAction + ", music=" + this.music + ", wallpapers=" + this.wallpapers + ", reloadItem=" + this.reloadItem + ")";
    }
}
