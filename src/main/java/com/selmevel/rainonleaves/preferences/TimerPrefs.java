/*
 * Stores a paused time as a long under timeWhenPaused and a timerPrefsSaved flag in the shared
 * appPrefs file.
 */
package com.selmevel.rainonleaves.preferences;

import android.content.Context;

import kotlin.jvm.internal.Intrinsics;

public final class TimerPrefs {

    private Context context;
    private final PrefsStore store;

    public TimerPrefs(Context context) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        this.context = context;
        this.store = new PrefsStore(this.context);
    }

    /**
     * Returns defaultValue while nothing has been saved under timeWhenPaused.
     */
    public final long getTimeWhenPaused(long defaultValue) {
        return this.store.getLong("timeWhenPaused", defaultValue);
    }

    public final boolean isTimerPrefsSaved(boolean defaultValue) {
        return this.store.getBoolean("timerPrefsSaved", defaultValue);
    }

    public final void setTimerPrefsSaved(boolean saved) {
        this.store.putBoolean("timerPrefsSaved", saved);
    }

    /**
     * The value is stored as given under timeWhenPaused, and getTimeWhenPaused returns it
     * unchanged.
     */
    public final void setTimeWhenPaused(long timeInFuture) {
        this.store.putLong("timeWhenPaused", timeInFuture);
    }
}
