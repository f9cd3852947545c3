/*
 * Gives inner-shadow drawing one call that removes a path from a canvas's clip on every API level,
 * choosing the platform method by SDK version.
 */
package com.obvizo.gbuikit.components.shadow.innershadow.util

import android.graphics.Canvas
import android.graphics.Path
import android.graphics.Region
import android.os.Build

object CanvasCompat {

    /**
     * Clips out [path]: Canvas.clipOutPath from API 26, a DIFFERENCE clip before
     */
    @Suppress("DEPRECATION")
    fun clipOutPath(canvas: Canvas, path: Path) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            canvas.clipOutPath(path)
        } else {
            canvas.clipPath(path, Region.Op.DIFFERENCE)
        }
    }
}
