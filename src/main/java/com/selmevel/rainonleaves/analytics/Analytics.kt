/*
 * Gets the FirebaseAnalytics instance for the given context once and sends one event for each
 * call.
 */
package com.selmevel.rainonleaves.analytics

import android.content.Context
import android.os.Bundle
import com.google.firebase.analytics.FirebaseAnalytics

/**
 * Logs each playback change of a sound or music as one "playback_state" event.
 */
class Analytics(context: Context) {
    private val firebaseAnalytics = FirebaseAnalytics.getInstance(context)

    fun logPlaybackState(playbackState: String, soundId: String, soundName: String) {
        val params = Bundle()
        // The state value goes under a key named like the event, while the id and name use
        // Firebase's standard item keys.
        params.putString("playback_state", playbackState)
        params.putString(FirebaseAnalytics.Param.ITEM_ID, soundId)
        params.putString(FirebaseAnalytics.Param.ITEM_NAME, soundName)
        firebaseAnalytics.logEvent("playback_state", params)
    }
}
