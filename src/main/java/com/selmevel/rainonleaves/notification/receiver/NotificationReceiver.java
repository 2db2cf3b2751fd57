/*
 * Turns a broadcast carrying a media action into one service start and three local broadcasts. The
 * action comes from the intent's action string and the MediaActionModel from its
 * "mediaActionModel" extra. A null intent, the "close" action or a missing model does nothing. The
 * model goes to MusicPlayerService together with the wallpaper and music slider values. Then the
 * wallpaper, music and global stop-button listeners each get the action; the first two also get an
 * item id and, for stop or pause, a "globalAction" of "stop".
 */
package com.selmevel.rainonleaves.notification.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.selmevel.rainonleaves.database.EntityModels.Musics;
import com.selmevel.rainonleaves.database.EntityModels.Wallpapers;
import com.selmevel.rainonleaves.service.MusicPlayerService;
import com.selmevel.rainonleaves.service.action.MediaActionModel;

import java.io.Serializable;

public final class NotificationReceiver extends BroadcastReceiver {

    private void startServiceIntent(Context context, Intent serviceIntent) {
        context.startService(serviceIntent);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent != null) {
            String action = intent.getAction();

            // Only "close" is filtered out here; a null action passes this check and is forwarded
            // as null.
            if (!"close".equals(action)) {
                Serializable serializableExtra = intent.getSerializableExtra("mediaActionModel");
                // A missing extra, or one of another type, becomes null, and that ends handling
                // below.
                MediaActionModel model = serializableExtra instanceof MediaActionModel ? (MediaActionModel) serializableExtra : null;
                if (model != null) {
                    Wallpapers wallpaperModel = model.getWallpapers();
                    Musics musicModel = model.getMusic();
                    Intent globalIntent = new Intent("globalStopButtonState");
                    globalIntent.putExtra("action", action);

                    Intent wallpaperIntent = new Intent("localReceiver");
                    // The id extra is null when the model has no wallpaper.
                    wallpaperIntent.putExtra("wallpaperId", wallpaperModel != null ? wallpaperModel.getWallpapersId() : null);
                    wallpaperIntent.putExtra("action", action);

                    // Pause is reported to listeners as the same global stop that stop produces.
                    if ("stop".equals(action) || "pause".equals(action))
                        wallpaperIntent.putExtra("globalAction", "stop");

                    Intent musicIntent = new Intent("localMusicBroadcast");
                    // The id sent here is the music's category id, and it is null when the model
                    // has no music.
                    musicIntent.putExtra("musicId", musicModel != null ? musicModel.getCategoryId() : null);
                    musicIntent.putExtra("action", action);
                    if ("stop".equals(action) || "pause".equals(action))
                        musicIntent.putExtra("globalAction", "stop");

                    Intent serviceIntent = new Intent(context, MusicPlayerService.class);
                    if (context != null) {
                        // serviceIntent carries the volumes along with the model.
                        serviceIntent.putExtra("updateSoundVolume",
                                wallpaperModel != null ? Integer.valueOf(wallpaperModel.getSeekbarProgress()) : null);
                        // Both volume extras are the seekbar progress values and are null when the
                        // matching model part is absent.
                        serviceIntent.putExtra("updateMusicVolume",
                                musicModel != null ? Integer.valueOf(musicModel.getSeekbarProgress()) : null);

                        serviceIntent.putExtra("mediaActionModel", model);

                        startServiceIntent(context, serviceIntent);

                        LocalBroadcastManager.getInstance(context).sendBroadcast(wallpaperIntent);
                        LocalBroadcastManager.getInstance(context).sendBroadcast(musicIntent);
                        LocalBroadcastManager.getInstance(context).sendBroadcast(globalIntent);
                    }
                }
            }
        }
    }

    /**
     * An empty holder with a private constructor, so nothing outside this class can create it.
     */
    public static final class ReceiverCompanion {
        private ReceiverCompanion() {}
    }
}
