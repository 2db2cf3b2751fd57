package com.selmevel.rainonleaves.database.RoomDatabase;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;

import com.selmevel.rainonleaves.MyApplication;
import com.selmevel.rainonleaves.data.dao.MusicDao;
import com.selmevel.rainonleaves.data.dao.WallpaperDao;
import com.selmevel.rainonleaves.database.EntityModels.Categories;
import com.selmevel.rainonleaves.database.EntityModels.Musics;
import com.selmevel.rainonleaves.database.EntityModels.Wallpapers;

/**
 * One shared database on the application context. Main-thread queries are allowed because the
 * screens query it there.
 */
@Database(entities = {Categories.class, Musics.class, Wallpapers.class}, version = 1, exportSchema = false)
public abstract class RoomDbHelper extends RoomDatabase {

    private static final String DATABASE_NAME = "rainonleaves.db";
    private static RoomDbHelper instance;

    public static final Companion Companion = new Companion();

    /**
     * Categories and musics share one DAO.
     */
    public abstract MusicDao getCategoryDao();

    public abstract WallpaperDao getWallpaperDao();

    /**
     * Built on the first call, from MyApplication.getAppContext, so the application must be
     * created first.
     */
    public static synchronized RoomDbHelper getInstance() {
        if (instance == null) {
            instance = Room.databaseBuilder(MyApplication.getAppContext(), RoomDbHelper.class, DATABASE_NAME)
                    .allowMainThreadQueries()
                    .build();
        }
        return instance;
    }

    public static final class Companion {
        private Companion() {}

        public final RoomDbHelper getInstance() {
            return RoomDbHelper.getInstance();
        }
    }
}
