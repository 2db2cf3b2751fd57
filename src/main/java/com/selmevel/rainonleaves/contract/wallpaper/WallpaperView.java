package com.selmevel.rainonleaves.contract.wallpaper;

import com.selmevel.rainonleaves.database.EntityModels.Wallpapers;

public interface WallpaperView {

    void showError(String message);

    /**
     * position is the value given with the download request, passed back unchanged.
     */
    void onWallpaperDownloaded(String fileNameWithExt, String localPath, int position);

    void onDownloadRequested(String downloadFolderLocation, String fileName, String fileExtension);

    void onWallpaperClicked(Wallpapers wallpaper, int position);

    void setLoading(boolean isLoading);


    void refresh();
}
