package com.selmevel.rainonleaves.data.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Update;

import com.selmevel.rainonleaves.database.EntityModels.Categories;
import com.selmevel.rainonleaves.database.EntityModels.Musics;

import java.util.List;

/**
 * Categories and musics. Inserts keep a row already stored, so a re-insert from the server does
 * not lose a stored local path.
 */
@Dao
public interface MusicDao {

    @Insert(onConflict = OnConflictStrategy.IGNORE)
    void insertCategory(Categories category);

    @Query("SELECT * FROM categories ORDER BY position ASC")
    List<Categories> getAllCategories();

    @Insert(onConflict = OnConflictStrategy.IGNORE)
    void insertMusic(Musics music);

    @Update
    void update(Musics music);

    /**
     * Every active music, downloaded or not.
     */
    @Query("SELECT * FROM musics WHERE status = 1")
    List<Musics> getAvailableMusics();

    @Query("SELECT * FROM musics WHERE soundLocalPath != ''")
    List<Musics> getDownloadedMusics();
}
