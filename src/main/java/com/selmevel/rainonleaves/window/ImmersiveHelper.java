/*
 * Hides the status bar of the given window by setting system UI flags on its decor view.
 */
package com.selmevel.rainonleaves.window;

import android.view.View;
import android.view.Window;

import kotlin.jvm.internal.Intrinsics;

public final class ImmersiveHelper {

    private Window window;

    public ImmersiveHelper(Window window) {
        Intrinsics.checkParameterIsNotNull(window, "window");
        this.window = window;
    }

    /**
     * The call replaces every system UI flag previously set on the decor view, and the navigation
     * bar is not among the hidden bars.
     */
    public final void hideSystemBars() {
        View decorView = this.window.getDecorView();
        Intrinsics.checkExpressionValueIsNotNull(decorView, "decorView");
        // immersive sticky, stable fullscreen layout, status bar hidden
        decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_FULLSCREEN);

    }
}
