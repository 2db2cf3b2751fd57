/*
 * Reads and writes one notifications-enabled flag under the key notificationPrefs in the shared
 * appPrefs file, through its own PrefsStore.
 */
package com.selmevel.rainonleaves.preferences;

import android.content.Context;

import kotlin.jvm.internal.Intrinsics;

public final class NotificationPrefs {

    private Context context;
    private final PrefsStore store;

    public NotificationPrefs(Context context) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        this.context = context;
        this.store = new PrefsStore(this.context);
    }

    /**
     * Returns defaultValue only while the key has never been written.
     */
    public final boolean isNotificationsEnabled(boolean defaultValue) {
        return this.store.getBoolean("notificationPrefs", defaultValue);
    }

    public final void setNotificationsEnabled(boolean notificationsEnabled) {
        this.store.putBoolean("notificationPrefs", notificationsEnabled);
    }
}
