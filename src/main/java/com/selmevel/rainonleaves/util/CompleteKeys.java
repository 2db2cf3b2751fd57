/*
 * Supplies the key strings for the subscription flag and for marking sound and music downloads
 * complete, through getters on the INSTANCE singleton. The subscription key has the same text as
 * the one in StateKeys.
 */
package com.selmevel.rainonleaves.util;

public final class CompleteKeys {
    public static final CompleteKeys INSTANCE = new CompleteKeys();
    private static String subscribedKey = "isSubscribed";
    private static String soundCompleteKey = "soundDownloadComplete";
    private static String musicCompleteKey = "musicDownloadComplete";

    private CompleteKeys() {}

    public final String getSubscribedKey() {
        return subscribedKey;
    }

    public final String getMusicCompleteKey() {
        return musicCompleteKey;
    }

    public final String getSoundCompleteKey() {
        return soundCompleteKey;
    }
}
