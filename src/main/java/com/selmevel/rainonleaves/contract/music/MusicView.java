/*
 * Callbacks a music screen receives: errors, per-item download state with list position, playback
 * state changes, item clicks and refresh requests.
 */
package com.selmevel.rainonleaves.contract.music;

import com.selmevel.rainonleaves.database.EntityModels.Musics;

public interface MusicView {
    void showError(String message);

    void onDownloadStateChanged(String musicId, String state, int position);

    void onPlaybackStateChanged(String state, String audioId, String audioName);

    void onMusicClicked(Musics musicItem, int position);

    void refresh();
}
