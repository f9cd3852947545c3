/*
 * Stateless conversions used for drawing: dp sizes and shape radii become px, and a colour plus an
 * opacity becomes an ARGB int. These feed the gradient and scaled-bitmap builders.
 * addOpacityOnColor is reused by generateRectangleGradientBackground for the gradient's end colour
 * at full opacity. getDpToPx uses the system density, while getRadiusForShape uses the density of
 * the context it is given. Nothing is cached: each call allocates its own matrix, bitmap or
 * drawable.
 */
package com.obvizo.gbuikit.utils

import android.content.Context
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.widget.ImageView

import com.obvizo.gbuikit.styles.GBUIColor
import com.obvizo.gbuikit.styles.GBUIGradient
import com.obvizo.gbuikit.styles.GBUIShape

import kotlin.math.max
import kotlin.math.min
import kotlin.math.roundToInt

/**
 * Converts dp to px with the system's display metrics, so it needs no context
 */
fun getDpToPx(dp: Int): Int = (dp * Resources.getSystem().displayMetrics.density).roundToInt()

object GBUiUtils {

    /**
     * A [width] x [height] bitmap holding [bitmap] placed as an ImageView with [scaleType] places it
     */
    fun getTransformedBitmap(bitmap: Bitmap, width: Int, height: Int, scaleType: ImageView.ScaleType): Bitmap {
        val bitmapWidth = bitmap.width.toFloat()
        val bitmapHeight = bitmap.height.toFloat()
        val src = RectF(0f, 0f, bitmapWidth, bitmapHeight)
        val dst = RectF(0f, 0f, width.toFloat(), height.toFloat())
        val matrix = Matrix()
        // MATRIX keeps the identity matrix, so the bitmap is drawn at its own size from the
        // top-left corner and cut off by the output size.
        when (scaleType) {
            ImageView.ScaleType.MATRIX -> Unit
            ImageView.ScaleType.FIT_XY -> matrix.setRectToRect(src, dst, Matrix.ScaleToFit.FILL)
            ImageView.ScaleType.FIT_START -> matrix.setRectToRect(src, dst, Matrix.ScaleToFit.START)
            ImageView.ScaleType.FIT_CENTER -> matrix.setRectToRect(src, dst, Matrix.ScaleToFit.CENTER)
            ImageView.ScaleType.FIT_END -> matrix.setRectToRect(src, dst, Matrix.ScaleToFit.END)
            // No scaling, and the offset is rounded to whole pixels. A 100x60 bitmap in a 200x100
            // output is moved by (50, 20). A larger bitmap gets a negative offset and is cropped
            // on both sides.
            ImageView.ScaleType.CENTER ->
                matrix.setTranslate(((width - bitmapWidth) / 2).roundToInt().toFloat(), ((height - bitmapHeight) / 2).roundToInt().toFloat())
            ImageView.ScaleType.CENTER_CROP, ImageView.ScaleType.CENTER_INSIDE -> {
                // CENTER_CROP takes the larger ratio, so the bitmap covers the output and the
                // overflow is cut. CENTER_INSIDE takes the smaller ratio capped at 1, so the
                // bitmap fits but is never enlarged. For 100x50 into 200x200 the ratios are 2 and
                // 4: crop scales by 4 to 400x200, inside scales by 1.
                val scale = if (scaleType == ImageView.ScaleType.CENTER_CROP) {
                    max(width / bitmapWidth, height / bitmapHeight)
                } else {
                    min(1f, min(width / bitmapWidth, height / bitmapHeight))
                }
                matrix.setScale(scale, scale)
                // Centres the scaled bitmap. In the crop example that is (200 - 400) / 2 = -100
                // horizontally and 0 vertically.
                matrix.postTranslate(((width - bitmapWidth * scale) / 2).roundToInt().toFloat(), ((height - bitmapHeight * scale) / 2).roundToInt().toFloat())
            }
        }
        // ARGB_8888 keeps transparency where the bitmap does not cover the output, as with
        // FIT_CENTER or CENTER_INSIDE.
        val transformed = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        // FILTER_BITMAP_FLAG smooths the bitmap when the matrix scales it.
        Canvas(transformed).drawBitmap(bitmap, matrix, Paint(Paint.FILTER_BITMAP_FLAG))
        return transformed
    }

    /**
     * The shape's radius in px for the density of [context]
     */
    fun getRadiusForShape(context: Context, shape: GBUIShape): Float =
        shape.radius * context.resources.displayMetrics.density

    /**
     * [color] with an alpha of [opacity] (0 to 1) x 255
     */
    fun addOpacityOnColor(color: GBUIColor, opacity: Float): Int =
        Color.argb((opacity * 255).roundToInt(), Color.red(color.rgb), Color.green(color.rgb), Color.blue(color.rgb))

    /**
     * A gradient from [startColor] to the gradient's colour along its angle
     */
    fun generateRectangleGradientBackground(gradient: GBUIGradient, startColor: Int, cornerRadius: Int): Drawable {
        // GradientDrawable's angles: 0 goes left to right, then counter-clockwise by steps of 45 degrees
        val orientations = arrayOf(
            GradientDrawable.Orientation.LEFT_RIGHT, GradientDrawable.Orientation.BL_TR,
            GradientDrawable.Orientation.BOTTOM_TOP, GradientDrawable.Orientation.BR_TL,
            GradientDrawable.Orientation.RIGHT_LEFT, GradientDrawable.Orientation.TR_BL,
            GradientDrawable.Orientation.TOP_BOTTOM, GradientDrawable.Orientation.TL_BR
        )
        // floorMod maps any angle, negative ones included, into 0..359 before dividing by 45. So
        // -45 gives 315 and index 7 (TL_BR), and 450 gives 90 and BOTTOM_TOP. An angle that is not
        // a multiple of 45 falls to the step below: 100 gives index 2.
        val orientation = orientations[Math.floorMod(gradient.angle, 360) / 45]
        // The end colour is the gradient's colour at full opacity. startColor is used as given,
        // alpha included.
        return GradientDrawable(orientation, intArrayOf(startColor, addOpacityOnColor(gradient.color, 1f))).apply {
            // this. is needed here because the Int parameter of the same name would otherwise
            // shadow the drawable's property.
            this.cornerRadius = cornerRadius.toFloat()
        }
    }
}
