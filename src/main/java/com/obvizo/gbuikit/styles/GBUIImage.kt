package com.obvizo.gbuikit.styles

import android.graphics.Bitmap

/**
 * An image of a style
 */
class GBUIImage(val bitmap: Bitmap?) {

    /**
     * A recycled bitmap can't be drawn, so it counts as invalid.
     */
    fun isValid(): Boolean = bitmap != null && !bitmap.isRecycled
}
