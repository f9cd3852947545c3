/*
 * Checks that GBUiUtils.getTransformedBitmap places a bitmap into a target size the way an
 * ImageView would for each scale type. It samples pixels of a 20 × 80 source whose top quarter is
 * red. An expected colour of 0 is a transparent pixel that the source does not cover.
 */
package com.obvizo.gbuikit.utils

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.widget.ImageView.ScaleType

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class GBUiUtilsTest {

    @Test
    fun transformedBitmapPlacesTheSourceAsAnImageViewWould() {
        // 20 x 80: the top 20 rows red, the rest blue; placed into 40 x 40
        val source = Bitmap.createBitmap(20, 80, Bitmap.Config.ARGB_8888).apply {
            eraseColor(Color.BLUE)
            Canvas(this).drawRect(0f, 0f, 20f, 20f, Paint().apply { color = Color.RED })
        }
        val red = Color.RED
        val blue = Color.BLUE
        // MATRIX draws unscaled at the origin, and FIT_XY scales by 2 and 0.5, leaving a red band
        // 10 rows tall. FIT_END and CENTER_INSIDE both scale by 0.5 to 10 × 40, placed at x 30 and
        // at x 15. CENTER keeps the size centred at (10, −20), and CENTER_CROP scales by 2 to 40 ×
        // 160 at y −60; both push the red rows off the top.
        val expected = mapOf(
            ScaleType.MATRIX to listOf(Triple(5, 5, red), Triple(5, 25, blue), Triple(30, 5, 0)),
            ScaleType.FIT_XY to listOf(Triple(35, 5, red), Triple(35, 15, blue)),
            ScaleType.FIT_END to listOf(Triple(35, 5, red), Triple(35, 15, blue), Triple(5, 5, 0)),
            ScaleType.CENTER to listOf(Triple(20, 5, blue), Triple(5, 5, 0)),
            ScaleType.CENTER_CROP to listOf(Triple(5, 5, blue), Triple(35, 35, blue)),
            ScaleType.CENTER_INSIDE to listOf(Triple(20, 5, red), Triple(20, 15, blue), Triple(5, 5, 0))
        )
        expected.forEach { (scaleType, pixels) ->
            val transformed = GBUiUtils.getTransformedBitmap(source, 40, 40, scaleType)
            pixels.forEach { (x, y, color) -> assertEquals("$scaleType at $x, $y", color, transformed.getPixel(x, y)) }
        }
    }
}
