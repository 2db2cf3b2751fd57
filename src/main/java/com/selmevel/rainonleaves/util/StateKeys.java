/*
 * Supplies the key strings for the subscription flag and for tracking sound and music download
 * state, through getters on the INSTANCE singleton. The subscription key has the same text as the
 * one in CompleteKeys.
 */
package com.selmevel.rainonleaves.util;

public final class StateKeys {
    public static final StateKeys INSTANCE = new StateKeys();
    private static String subscribedKey = "isSubscribed";
    private static String soundStateKey = "soundDownloadState";
    private static String musicStateKey = "musicDownloadState";

    private StateKeys() {}

    public final String getSubscribedKey() {
        return subscribedKey;
    }

    public final String getMusicStateKey() {
        return musicStateKey;
    }

    public final String getSoundStateKey() {
        return soundStateKey;
    }
}
