package com.selmevel.rainonleaves.data.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Update;

import com.selmevel.rainonleaves.database.EntityModels.Wallpapers;

import java.util.List;

/**
 * Inserts keep a row already stored, so a re-insert from the server does not lose a stored local
 * path.
 */
@Dao
public interface WallpaperDao {

    @Insert(onConflict = OnConflictStrategy.IGNORE)
    void insertWallpaper(Wallpapers wallpaper);

    @Update
    void update(Wallpapers wallpaper);

    @Query("SELECT * FROM wallpapers WHERE categoryId = :categoryId")
    List<Wallpapers> getWallpapersByCategory(String categoryId);
}
