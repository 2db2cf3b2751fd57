package com.selmevel.rainonleaves.ui.musictabs;

/**
 * Music Tabs available within the app.
 */
public enum MusicTab {

    /**
     * Tab to list all music data avaliable for download
     */
    AVAILABLE,

    /**
     * Tab t list all downloaded music file
     */
    DOWNLOADED
}
