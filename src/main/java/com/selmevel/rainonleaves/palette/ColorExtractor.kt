package com.selmevel.rainonleaves.palette

import android.graphics.Bitmap
import android.graphics.Color
import androidx.palette.graphics.Palette

/**
 * Picks a notification colour from a bitmap.
 */
class ColorExtractor {

    /**
     * The bitmap's dominant colour, or dark grey when the palette finds none.
     */
    fun getDominantColor(bitmap: Bitmap): Int =
        Palette.from(bitmap).generate().getDominantColor(Color.DKGRAY)
}
