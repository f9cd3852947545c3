/*
 * Draws a view's background as a shape with optionally rounded corners, made of a fill colour or
 * shader, an optional drawable and bitmap, a border on chosen sides, and an inner or outer shadow
 * handed to a separate shadow helper. The host view must call onLayout first. It sets
 * drawingBounds, which drives the clamped corner radius, the clip path, the corner mask and the
 * rescaled bitmap. After that, onDraw paints the outer shadow, then the background and the
 * children in an offscreen layer whose corners are erased, then the inner shadow. onDrawForeground
 * then paints the border on top of the children. The style setters keep the paints and paths in
 * step with the fields they change.
 */
package com.obvizo.gbuikit.drawing.helpers

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.Shader
import android.graphics.drawable.Drawable
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.core.view.children

import com.obvizo.gbuikit.GBUIKit
import com.obvizo.gbuikit.drawing.data.GBUIBorderInfo
import com.obvizo.gbuikit.drawing.data.GBUIShapeInfo
import com.obvizo.gbuikit.styles.GBUIColor
import com.obvizo.gbuikit.styles.GBUIShadow
import com.obvizo.gbuikit.styles.GBUIShadow.ShadowPosition
import com.obvizo.gbuikit.styles.GBUIShape
import com.obvizo.gbuikit.styles.v2.GBUIBackgroundV2
import com.obvizo.gbuikit.utils.GBUiUtils
import com.obvizo.gbuikit.utils.getDpToPx

class GBUIBackgroundDrawHelper {
    /**
     * Set only by setShadow and cleared by resetShadow. Its shadowPosition decides which of
     * drawInternalShadow and drawExternalShadow does any drawing.
     */
    var shadowHelper: GBUIAbsShadowDrawHelper? = null
        private set

    // region Helper's style variables
    var bgColor: Int = Color.TRANSPARENT
        set(color) {
            field = color
            bgPaint.color = color
        }

    var backgroundBitmap: Bitmap? = null
        set(bitmap) {
            field = bitmap
            // The bitmap is scaled once here with the scale type in effect at that moment. If no
            // layout has happened yet the cache stays null, and onLayout fills it once the bounds
            // are known.
            transformedBackgroundBitmap =
                if (bitmap != null && drawingBounds.width() > 0 && drawingBounds.height() > 0) {
                    GBUiUtils.getTransformedBitmap(
                        bitmap,
                        drawingBounds.width(),
                        drawingBounds.height(),
                        backgroundScaleType
                    )
                } else {
                    null
                }
        }

    /**
     * Its bounds are reset to drawingBounds just before every draw, so any bounds set by the
     * caller are overwritten.
     */
    var backgroundDrawableObject: Drawable? = null

    /**
     * The setter does not run for this initial value, so borderOffset is given its starting value
     * from it directly.
     */
    var borderSize: Int = getDpToPx(1)
        set(size) {
            // The stroke is centred on the line it follows. Half the width is therefore kept as
            // borderOffset, which moves each side inward so the whole stroke stays inside the
            // bounds. For example, size 4 gives offset 2, and the left line at left+2 covers left
            // to left+4.
            field = size
            borderPaint.strokeWidth = borderSize.toFloat()
            updateClipPath()
            if (borderSize > 0) {
                borderOffset = borderSize / 2
            }
        }

    /**
     * The offset is only updated for sizes above zero. A size of 0 never reaches it, because
     * drawBorder returns early in that case.
     */
    private var borderOffset: Int = borderSize / 2

    var borderColor: Int = Color.TRANSPARENT
        set(color) {
            field = color
            borderPaint.color = color
        }

    /**
     * The getter caps the stored radius at half the shorter side, using integer division. For
     * example, bounds of 100x41 with a radius of 30 give minLength 41, a cap of 20 and a result of
     * 20. With empty bounds the stored value is returned unchanged.
     */
    private var cornerRadius: Float = 0f
        set(radius) {
            field = radius
            updateClipPath()
        }
        get() {
            val minLength =
                Math.min(
                    drawingBounds.width(),
                    drawingBounds.height()
                )
            return if (drawingBounds.isEmpty || (field <= (minLength / 2).toFloat())) {
                field
            } else {
                (minLength / 2).toFloat()
            }
        }

    var shapeInfo: GBUIShapeInfo = GBUIShapeInfo()
    var borderInfo: GBUIBorderInfo = GBUIBorderInfo()
    var backgroundScaleType: ImageView.ScaleType = ImageView.ScaleType.FIT_CENTER

    private val bgPaint: Paint = Paint().apply {
        color = bgColor
        isAntiAlias = true
        isDither = true
        style = Paint.Style.FILL
    }

    private val borderPaint: Paint = Paint().apply {
        color = borderColor
        isAntiAlias = true
        isDither = true
        style = Paint.Style.STROKE
        strokeWidth = borderSize.toFloat()
    }

    private val bitmapPaint: Paint = Paint().apply {
        isAntiAlias = true
        isDither = true
        isFilterBitmap = true
    }

    private val eraserPaint: Paint = Paint().apply {
        isAntiAlias = true
    }

    private var transformedBackgroundBitmap: Bitmap? = null
    /**
     * Replaced only by onLayout. Every path, bitmap size and border position is derived from it.
     */
    var drawingBounds: Rect = Rect()
        private set

    /**
     * The background shape with the clamped corner radius. It clips the fill, the bitmap and the
     * inner shadow.
     */
    var clipPath: Path = Path()
        private set

    /**
     * Filled by setShadow from the helper's colour, so setViewAlpha can always scale from the
     * starting opacity instead of an already reduced one.
     */
    var shadowOriginalOpacity: Float? = null

    var shadowOriginalRGBColor: Int? = null

    /**
     * The full rectangle minus the rounded shape, which leaves only the corner areas outside the
     * curves. drawComponents erases through it.
     */
    private var maskPath: Path = Path ()
    // endregion

    // region View overrides
    fun onLayout(view: View) {
        // Measured size with origin 0,0, so every drawing happens in the view's own coordinates.
        onLayout(
            left = 0,
            top = 0,
            right = view.measuredWidth,
            bottom = view.measuredHeight
        )
    }

    fun onLayout(left: Int, top: Int, right: Int, bottom: Int) {
        drawingBounds = Rect(left, top, right, bottom)

        // The bitmap is only rescaled when the cached copy is missing or its size differs. For
        // example, a second layout at the same 200x100 reuses the cache.
        backgroundBitmap?.let {
            if (transformedBackgroundBitmap == null ||
                    transformedBackgroundBitmap?.width != drawingBounds.width() ||
                    transformedBackgroundBitmap?.height != drawingBounds.height()
            ) {
                transformedBackgroundBitmap = GBUiUtils.getTransformedBitmap(it, drawingBounds.width(), drawingBounds.height(), backgroundScaleType)
            }
        }

        // Must come after drawingBounds is set, because the cornerRadius getter clamps against the
        // new bounds.
        updateClipPath()
    }

    /**
     * superDraw draws the view's own content or children. When it is passed, they are layered
     * between the background and the corner mask.
     */
    fun onDraw(canvas: Canvas, superDraw: (() -> Unit)? = null, drawShadow: Boolean = true, drawBackground: Boolean = true) {
        drawComponents(canvas, superDraw, drawShadow, drawBackground)
    }

    fun onDrawForeground(canvas: Canvas) {
        // The border is drawn in the foreground pass so that it lies over the children.
        drawBorder(canvas)
    }
    // endregion

    // region Internal methods
    private fun updateClipPath() {
        clipPath = roundedRect(
            left = drawingBounds.left.toFloat(),
            top = drawingBounds.top.toFloat(),
            right = drawingBounds.right.toFloat(),
            bottom = drawingBounds.bottom.toFloat(),
            cornerRadius = cornerRadius
        )
        maskPath = roundedRect(
            left = drawingBounds.left.toFloat(),
            top = drawingBounds.top.toFloat(),
            right = drawingBounds.right.toFloat(),
            bottom = drawingBounds.bottom.toFloat(),
            cornerRadius = 0f
        )
        // DIFFERENCE removes the rounded shape from the full rectangle, leaving the corner areas
        // for the mask.
        maskPath.op(clipPath, Path.Op.DIFFERENCE)
    }

    private fun drawComponents(canvas: Canvas, superDraw: (() -> Unit)?, drawShadow: Boolean, drawBackground: Boolean) {
        // With no layout yet there are no bounds to draw into, so only the content is drawn,
        // unclipped.
        if (drawingBounds.isEmpty) {
            superDraw?.invoke()
            return
        }

        if (drawShadow) {
            drawExternalShadow(canvas)
        }

        if (superDraw != null) {
            // The offscreen layer makes the CLEAR erase below affect only the background and
            // children. The outer shadow drawn earlier, and whatever lies behind the view, stay
            // intact.
            val count = canvas.saveLayer(drawingBounds.left.toFloat(), drawingBounds.top.toFloat(), drawingBounds.right.toFloat(), drawingBounds.bottom.toFloat(), null)
            if (drawBackground) {
                // No clip is needed here because the mask erase removes anything past the rounded
                // corners, including children that overflow them.
                drawBackground(canvas, shouldClip = false)
            }
            superDraw()
            // Now we draw a mask path on top of the view with "Xfermode.CLEAR" setting in order to prevent children to leak outside of the background's edges.
            eraserPaint.xfermode = PorterDuffXfermode(PorterDuff.Mode.CLEAR)
            // Draw our mask path on top of the view
            canvas.drawPath(maskPath, eraserPaint)
            // Reset so the shared eraser paint does not keep the clear mode on the next draw.
            eraserPaint.xfermode = null
            canvas.restoreToCount(count)
        } else if (drawBackground) {
            // Without content there is no layer and no mask, so the clip path alone keeps the
            // background inside the shape.
            drawBackground(canvas, shouldClip = true)
        }

        if (drawShadow) {
            // Drawn after the content so the inner shadow lies over the children.
            drawInternalShadow(canvas)
        }
    }

    fun drawBackground(canvas: Canvas, shouldClip: Boolean) {
        // The fill is always painted, even when transparent. The early return only skips the
        // drawable and bitmap work.
        canvas.drawPath(clipPath, bgPaint)
        if (backgroundDrawableObject == null && backgroundBitmap == null) {
            return
        }

        if (shouldClip) {
            val clipCount = canvas.save()
            canvas.clipPath(clipPath)
            try {
                backgroundDrawableObject?.let {
                    it.bounds = drawingBounds
                    it.draw(canvas)
                }
                backgroundBitmap?.let {
                    // A null source rectangle stretches the whole bitmap into drawingBounds. The
                    // raw bitmap is used only when no scaled copy has been made yet.
                    canvas.drawBitmap(transformedBackgroundBitmap ?: it, null, drawingBounds, bitmapPaint)
                }
            } finally {
                canvas.restoreToCount(clipCount)
            }
        } else {
            backgroundDrawableObject?.let {
                it.bounds = drawingBounds
                it.draw(canvas)
            }
            backgroundBitmap?.let {
                canvas.drawBitmap(transformedBackgroundBitmap ?: it, null, drawingBounds, bitmapPaint)
            }
        }
    }

    @Suppress("DuplicatedCode")
    private fun drawBorder(canvas: Canvas) {
        // A zero width would still produce a hairline stroke, so nothing is drawn instead.
        if (borderSize == 0) {
            return
        }

        canvas.apply {
            // Each side is shortened by the radius of any rounded corner it touches, so the corner
            // arc can fill the gap. Corners that are not rounded keep 0 and the lines meet
            // squarely.
            var topLeftRadius = 0f
            var topRightRadius = 0f
            var bottomLeftRadius = 0f
            var bottomRightRadius = 0f

            if (borderInfo.drawLeft) {
                if (shapeInfo.shapeOnTopLeft) {
                    topLeftRadius = cornerRadius
                }
                if (shapeInfo.shapeOnBottomLeft) {
                    bottomLeftRadius = cornerRadius
                }
                drawLine(drawingBounds.left + borderOffset.toFloat(), drawingBounds.top + topLeftRadius, drawingBounds.left + borderOffset.toFloat(), drawingBounds.bottom - bottomLeftRadius, borderPaint)
                if (borderInfo.drawTop && shapeInfo.shapeOnTopLeft) {
                    // The oval begins at the offset and spans 2*|r-offset|, which puts its centre
                    // at left+r, top+r. For example, r=20 and offset=1 give an oval from 1 to 39
                    // with centre 20, meeting the lines that start at 20. Sweeping from 270 (top)
                    // by -90 to 180 (left) traces the top-left quarter.
                    drawArc(
                            drawingBounds.left + borderOffset.toFloat(),
                            drawingBounds.top + borderOffset.toFloat(),
                            drawingBounds.left + borderOffset + Math.abs(cornerRadius - borderOffset.toFloat()) * 2,
                            drawingBounds.top + borderOffset + Math.abs(cornerRadius - borderOffset.toFloat()) * 2,
                            270f, -90f, false, borderPaint)
                }
            }

            // The radii are assigned again per side, because the top side can be drawn without the
            // left side having set the top-left radius.
            if (borderInfo.drawTop) {
                if (shapeInfo.shapeOnTopLeft) {
                    topLeftRadius = cornerRadius
                }
                if (shapeInfo.shapeOnTopRight) {
                    topRightRadius = cornerRadius
                }
                drawLine(drawingBounds.left + topLeftRadius, drawingBounds.top + borderOffset.toFloat(), drawingBounds.right - topRightRadius, drawingBounds.top + borderOffset.toFloat(), borderPaint)
                if (borderInfo.drawRight && shapeInfo.shapeOnTopRight) {
                    // Start 0 (right) with a sweep of -90 ends at the top, which gives the
                    // top-right quarter. It is drawn only when both the top and right sides are
                    // drawn.
                    drawArc(
                            drawingBounds.right - borderOffset - Math.abs(cornerRadius - borderOffset.toFloat()) * 2,
                            drawingBounds.top + borderOffset.toFloat(),
                            drawingBounds.right - borderOffset.toFloat(),
                            drawingBounds.top + borderOffset + Math.abs(cornerRadius - borderOffset.toFloat()) * 2,
                            0f, -90f, false, borderPaint)
                }
            }

            if (borderInfo.drawRight) {
                if (shapeInfo.shapeOnTopRight) {
                    topRightRadius = cornerRadius
                }
                if (shapeInfo.shapeOnBottomRight) {
                    bottomRightRadius = cornerRadius
                }
                drawLine(drawingBounds.right - borderOffset.toFloat(), drawingBounds.top + topRightRadius, drawingBounds.right - borderOffset.toFloat(), drawingBounds.bottom - bottomRightRadius, borderPaint)
                if (borderInfo.drawBottom && shapeInfo.shapeOnBottomRight) {
                    // Start 0 with a sweep of +90 runs from the right to the bottom, the
                    // bottom-right quarter.
                    drawArc(
                            drawingBounds.right - borderOffset - Math.abs(cornerRadius - borderOffset.toFloat()) * 2,
                            drawingBounds.bottom - borderOffset - Math.abs(cornerRadius - borderOffset.toFloat()) * 2,
                            drawingBounds.right - borderOffset.toFloat(),
                            drawingBounds.bottom - borderOffset.toFloat(),
                            0f, 90f, false, borderPaint)
                }
            }

            if (borderInfo.drawBottom) {
                if (shapeInfo.shapeOnBottomLeft) {
                    bottomLeftRadius = cornerRadius
                }
                if (shapeInfo.shapeOnBottomRight) {
                    bottomRightRadius = cornerRadius
                }
                drawLine(drawingBounds.left + bottomLeftRadius, drawingBounds.bottom - borderOffset.toFloat(), drawingBounds.right - bottomRightRadius, drawingBounds.bottom - borderOffset.toFloat(), borderPaint)
                if (borderInfo.drawLeft && shapeInfo.shapeOnBottomLeft) {
                    // Start 90 with a sweep of +90 runs from the bottom to the left, the
                    // bottom-left quarter.
                    drawArc(
                            drawingBounds.left + borderOffset.toFloat(),
                            drawingBounds.bottom - borderOffset - Math.abs(cornerRadius - borderOffset.toFloat()) * 2,
                            drawingBounds.left + borderOffset + Math.abs(cornerRadius - borderOffset.toFloat()) * 2,
                            drawingBounds.bottom - borderOffset.toFloat(),
                            90f, 90f, false, borderPaint)
                }
            }
        }
    }

    @Suppress("SameParameterValue")
    private fun roundedRect(
        left: Float,
        top: Float,
        right: Float,
        bottom: Float,
        cornerRadius: Float
    ): Path {
        val path = Path()
        var topLeftRadius = cornerRadius
        var topRightRadius = cornerRadius
        var bottomRightRadius = cornerRadius
        var bottomLeftRadius = cornerRadius

        // Negative radii are treated as square corners.
        if (topLeftRadius < 0) {
            topLeftRadius = 0f
        }
        if (topRightRadius < 0) {
            topRightRadius = 0f
        }
        if (bottomRightRadius < 0) {
            bottomRightRadius = 0f
        }
        if (bottomLeftRadius < 0) {
            bottomLeftRadius = 0f
        }

        // addRoundRect takes an x and a y radius for each corner, in the order top-left,
        // top-right, bottom-right, bottom-left. Corners that shapeInfo does not mark as shaped get
        // 0.
        val corners = floatArrayOf(
            if (shapeInfo.shapeOnTopLeft) topLeftRadius else 0f,
            if (shapeInfo.shapeOnTopLeft) topLeftRadius else 0f, // Top left radius in px
            if (shapeInfo.shapeOnTopRight) topRightRadius else 0f,
            if (shapeInfo.shapeOnTopRight) topRightRadius else 0f, // Top right radius in px
            if (shapeInfo.shapeOnBottomRight) bottomRightRadius else 0f,
            if (shapeInfo.shapeOnBottomRight) bottomRightRadius else 0f, // Bottom right radius in px
            if (shapeInfo.shapeOnBottomLeft) bottomLeftRadius else 0f,
            if (shapeInfo.shapeOnBottomLeft) bottomLeftRadius else 0f // Bottom left radius in px
        )

        path.addRoundRect(
            RectF(left, top, right, bottom),
            corners,
            Path.Direction.CW
        )
        return path
    }
    // endregion

    // region publics methods
    fun drawInternalShadow(canvas: Canvas) {
        // With no helper the comparison is against null, which is not INTERNAL, so the method
        // returns.
        if (shadowHelper?.shadowPosition != ShadowPosition.INTERNAL) {
            return
        }
        shadowHelper?.let { shadowHelper ->
            canvas.apply {
                val clipCount = save()
                // The clip keeps the inner shadow inside the rounded shape.
                clipPath(clipPath)
                try {
                    // The arguments are in the order left, right, top, bottom, not the usual left,
                    // top, right, bottom. The radius is the helper's own, which setShape keeps in
                    // step with this class.
                    shadowHelper.setShadowPosition(drawingBounds.left, drawingBounds.right, drawingBounds.top, drawingBounds.bottom, shadowHelper.cornerRadius)
                    shadowHelper.drawShadow(this)
                } finally {
                    restoreToCount(clipCount)
                }
            }
        }
    }

    fun drawExternalShadow(canvas: Canvas) {
        if (shadowHelper?.shadowPosition != ShadowPosition.EXTERNAL) {
            return
        }
        shadowHelper?.let { shadowHelper ->
            canvas.apply {
                // The outer shadow is drawn unclipped because it lies outside the shape.
                shadowHelper.setShadowPosition(
                    drawingBounds.left,
                    drawingBounds.right,
                    drawingBounds.top,
                    drawingBounds.bottom,
                    shadowHelper.cornerRadius
                )
                shadowHelper.drawShadow(this)
            }
        }
    }

    fun setBackgroundShader(shader: Shader) {
        bgPaint.shader = shader
        // The fill is made fully opaque white so that the paint's alpha does not fade the shader's
        // output. The setter also copies the colour into bgPaint.
        bgColor = Color.WHITE
    }

    fun setShape(shape: GBUIShape) {
        val radius = GBUiUtils.getRadiusForShape(GBUIKit.appContext, shape)
        // The setter rebuilds the clip and mask paths with the new radius.
        cornerRadius = radius
        shadowHelper?.cornerRadius = radius
    }

    fun setShadow(shadow: GBUIShadow, shape: GBUIShape) {
        // The `when` covers both positions, so a helper is always created.
        val shadowHelper = when (shadow.position) {
            ShadowPosition.INTERNAL -> {
                GBUIInternalShadowDrawHelper()
            }
            ShadowPosition.EXTERNAL -> {
                GBUIExternalShadowDrawHelper()
            }
        }

        // The border size is passed on so the shadow helper can take the border into account.
        shadowHelper.setShadow(shadow, shape, borderSize)

        // Save shadow color and alpha to be able to change it with views alpha change.
        shadowOriginalRGBColor = Color.rgb(
            (shadowHelper.shadowColor shr 16) and 0xFF,
            (shadowHelper.shadowColor shr 8) and 0xFF,
            shadowHelper.shadowColor and 0xFF
        )
        shadowOriginalOpacity =
            (((shadowHelper.shadowColor shr 24) and 0xFF)) / 255f

        // Published only after setup, so the draw methods never see a helper whose shadow has not
        // been set yet.
        this.shadowHelper = shadowHelper
    }

    fun resetShadow() {
        shadowHelper = null
        shadowOriginalRGBColor = null
        shadowOriginalOpacity = null
    }

    fun setBackground(backgroundStyle: GBUIBackgroundV2?) {
        // A null style clears the bitmap, the drawable and the colour together.
        if (backgroundStyle == null) {
            backgroundBitmap = null
            backgroundDrawableObject = null
            bgColor = Color.TRANSPARENT
        } else {
            // This local shadows the property until the assignment through this.bgColor at the
            // end.
            val bgColor: Int = GBUiUtils.addOpacityOnColor(
                backgroundStyle.color,
                backgroundStyle.opacity
            )

            backgroundStyle.image?.let {
                // An invalid or absent image or gradient leaves the previously set bitmap or
                // drawable in place.
                if (it.isValid()) {
                    backgroundBitmap = it.bitmap
                }
            }

            // Apply the background gradient
            backgroundStyle.gradient?.let {
                if (it.isValid()) {
                    // The gradient drawable is built with the opacity-adjusted colour as well.
                    backgroundDrawableObject = GBUiUtils.generateRectangleGradientBackground(it, bgColor, 0)
                }
            }

            // Finally, we set the background color.
            this.bgColor = bgColor
        }
    }

    fun setViewAlpha(viewGroup: ViewGroup, newAlpha: Float) {
        // Acts only after setShadow has saved the originals. For example, an original opacity of
        // 0.5 at newAlpha 0.4 gives a shadow opacity of 0.2.
        shadowOriginalRGBColor?.let { colorRGB ->
            shadowOriginalOpacity?.let { opacity ->
                shadowHelper?.apply {
                    shadowColor = GBUiUtils.addOpacityOnColor(
                            GBUIColor(colorRGB),
                            opacity * newAlpha
                    )
                }
            }
        }
        // The paint alpha is the colour's own alpha scaled by the new alpha, so a semi-transparent
        // colour keeps its opacity. A transparent colour stays at 0 so nothing appears.
        bgPaint.alpha = if (bgColor == Color.TRANSPARENT) {
            Color.TRANSPARENT
        } else {
            (Color.alpha(bgColor) * newAlpha).toInt()
        }
        // The border follows the same rule. Scaling always starts from the stored colour's alpha,
        // so repeated calls do not compound: a colour alpha of 200 at newAlpha 0.5 gives 100 every
        // time.
        borderPaint.alpha = if (borderColor == Color.TRANSPARENT) {
            Color.TRANSPARENT
        } else {
            (Color.alpha(borderColor) * newAlpha).toInt()
        }
        // The children's alpha is replaced rather than multiplied, and invalidate makes the view
        // redraw with the new paint alphas.
        viewGroup.children.forEach { child ->
            child.alpha = newAlpha
        }
        // Redraw the view
        viewGroup.invalidate()
    }
    // endregion
}
