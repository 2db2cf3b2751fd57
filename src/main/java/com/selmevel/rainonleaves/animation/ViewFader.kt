package com.selmevel.rainonleaves.animation

import android.view.View
import android.view.animation.AlphaAnimation

/**
 * Fades a view in or out. The caller sets the view's visibility.
 */
class ViewFader {

    fun fadeIn(view: View) {
        view.startAnimation(AlphaAnimation(0f, 1f).apply { duration = FADE_DURATION })
    }

    fun fadeOut(view: View) {
        view.startAnimation(AlphaAnimation(1f, 0f).apply { duration = FADE_DURATION })
    }

    private companion object {
        const val FADE_DURATION = 300L
    }
}
