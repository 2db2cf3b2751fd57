/*
 * Wraps the private appPrefs SharedPreferences file with typed getters and setters; every
 * preference class here builds its own instance over that same file. Getters read straight from
 * the preferences and return the caller's default for a missing key. Each put goes through one
 * editor created in the constructor and is applied at once, which updates memory right away and
 * writes to disk in the background.
 */
package com.selmevel.rainonleaves.preferences;

import android.content.Context;
import android.content.SharedPreferences;

import kotlin.jvm.internal.Intrinsics;

public final class PrefsStore {

    private Context context;
    private SharedPreferences prefs;
    private SharedPreferences.Editor editor;

    public PrefsStore(Context context) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        this.context = context;
        // MODE_PRIVATE, so only this app can read the file.
        SharedPreferences sharedPreferences = this.context.getSharedPreferences("appPrefs", Context.MODE_PRIVATE);
        Intrinsics.checkExpressionValueIsNotNull(sharedPreferences, "ctx.getSharedPreferences…FS, Context.MODE_PRIVATE)");
        this.prefs = sharedPreferences;
        // One editor is kept and reused for all puts; each apply commits whatever that editor has
        // collected so far.
        SharedPreferences.Editor prefsEditor = this.prefs.edit();
        Intrinsics.checkExpressionValueIsNotNull(prefsEditor, "prefs.edit()");
        this.editor = prefsEditor;
    }

    /**
     * SharedPreferences throws ClassCastException if the key holds a value of another type, so
     * each key must be read with the type it was written with.
     */
    public final int getInt(String keyString, int defaultValue) {
        Intrinsics.checkParameterIsNotNull(keyString, "keyString");
        return this.prefs.getInt(keyString, defaultValue);
    }

    public final long getLong(String keyString, long defaultValue) {
        Intrinsics.checkParameterIsNotNull(keyString, "keyString");
        return this.prefs.getLong(keyString, defaultValue);
    }

    public final boolean getBoolean(String keyString, boolean defaultValue) {
        Intrinsics.checkParameterIsNotNull(keyString, "keyString");
        return this.prefs.getBoolean(keyString, defaultValue);
    }

    public final void putInt(String keyString, int value) {
        Intrinsics.checkParameterIsNotNull(keyString, "keyString");
        this.editor.putInt(keyString, value);
        // apply does not report failure; use of the value in this process is immediate, the disk
        // write is not.
        this.editor.apply();
    }

    public final void putLong(String keyString, long value) {
        Intrinsics.checkParameterIsNotNull(keyString, "keyString");
        this.editor.putLong(keyString, value);
        this.editor.apply();
    }

    public final void putBoolean(String keyString, boolean value) {
        Intrinsics.checkParameterIsNotNull(keyString, "keyString");
        this.editor.putBoolean(keyString, value);
        this.editor.apply();
    }
}
