package com.obvizo.gbuikit.components.shadow.externalshadow

import android.graphics.Path
import android.graphics.RectF

object GBUIShadowShapeUtils {

    /**
     * A rectangle with its four corners rounded by [radius]; a negative radius counts as 0
     */
    fun roundedRect(left: Int, top: Int, right: Int, bottom: Int, radius: Float): Path {
        // The inner shadow passes cornerRadius minus borderSize, which is negative when the border
        // is wider than the radius.
        val r = radius.coerceAtLeast(0f)
        return Path().apply {
            addRoundRect(RectF(left.toFloat(), top.toFloat(), right.toFloat(), bottom.toFloat()), r, r, Path.Direction.CW)
        }
    }
}
