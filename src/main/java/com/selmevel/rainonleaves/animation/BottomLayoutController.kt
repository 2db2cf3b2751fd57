package com.selmevel.rainonleaves.animation

import android.view.View
import android.view.animation.Animation
import android.view.animation.TranslateAnimation

/**
 * Slides the dashboard's bottom bar in or out. The visibility is set at once: VISIBLE on show,
 * GONE on hide. A missing view (the callers pass findViewById's result) is left alone.
 */
class BottomLayoutController {

    fun showLayout(view: View?) {
        view ?: return
        view.visibility = View.VISIBLE
        view.startAnimation(slide(1f, 0f))
    }

    fun hideLayout(view: View?) {
        view ?: return
        view.startAnimation(slide(0f, 1f))
        view.visibility = View.GONE
    }

    /**
     * Moves vertically by fractions of the view's own height: 1 is fully below its place.
     */
    private fun slide(fromY: Float, toY: Float): Animation =
        TranslateAnimation(
            Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
            Animation.RELATIVE_TO_SELF, fromY, Animation.RELATIVE_TO_SELF, toY,
        ).apply { duration = SLIDE_DURATION }

    private companion object {
        const val SLIDE_DURATION = 300L
    }
}
