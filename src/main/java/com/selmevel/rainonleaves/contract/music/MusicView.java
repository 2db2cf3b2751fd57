package com.selmevel.rainonleaves.contract.music;

import com.selmevel.rainonleaves.database.EntityModels.Musics;

public interface MusicView {
    void showError(String message);

    /**
     * position echoes the value given when the download was requested.
     */
    void onMusicDownloaded(String fileNameWithExt, String filepath, int position);

    void onDownloadRequested(String downloadFolderLocation, String file, String fileExtension);

    void onMusicClicked(Musics musicItem, int position);

    void refresh();
}
