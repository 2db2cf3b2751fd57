package com.selmevel.rainonleaves.media.mapping;

import com.selmevel.rainonleaves.service.action.MediaAction;

// Maps each media action to its case index in the player's action switch
public final class PlayerActionMap {
    /**
     * Actions not listed stay 0, so a switch on this map sends them to its default branch.
     */
    public static final int[] mediaActionSwitchMap = new int[MediaAction.values().length];

    static {
        mediaActionSwitchMap[MediaAction.PLAY_MEDIA.ordinal()] = 1;
        mediaActionSwitchMap[MediaAction.STOP_MEDIA.ordinal()] = 2;
        mediaActionSwitchMap[MediaAction.PAUSE_MEDIA.ordinal()] = 3;
    }
}
