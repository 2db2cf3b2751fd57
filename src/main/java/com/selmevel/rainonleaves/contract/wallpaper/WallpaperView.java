/*
 * Callbacks a wallpaper screen receives: errors, per-item download state with list position,
 * playback state, item clicks, a loading indicator switch and refresh requests.
 */
package com.selmevel.rainonleaves.contract.wallpaper;

import com.selmevel.rainonleaves.database.EntityModels.Wallpapers;

public interface WallpaperView {

    void showError(String message);

    void onDownloadStateChanged(String wallpapersId, String state, int position);

    void onPlaybackStateChanged(String state, String audioId, String audioName);

    void onWallpaperClicked(Wallpapers wallpaper, int position);

    void setLoading(boolean isLoading);


    void refresh();
}
