/*
 * Playback commands a media command can carry: play, pause or stop.
 */
package com.selmevel.rainonleaves.service.action;

public enum MediaAction {
    PLAY_MEDIA,
    PAUSE_MEDIA,
    STOP_MEDIA
}
