package com.obvizo.gbuikit.drawing.helpers

import android.graphics.Canvas

import com.obvizo.gbuikit.components.shadow.externalshadow.GBUIShadowShapeUtils
import com.obvizo.gbuikit.components.shadow.innershadow.util.CanvasCompat
import com.obvizo.gbuikit.styles.GBUIShadow

import kotlin.math.max

/**
 * Specific DrawHelper for external shadow
 */
class GBUIExternalShadowDrawHelper : GBUIAbsShadowDrawHelper() {

    /**
     * Set shadow parameters on the paint background
     */
    override fun updatePaintShadow() {
        // Blur is floored at 0.1 so a zero or negative radius still leaves a shadow layer set
        // rather than clearing it; the shadow is only ever drawn with this paint.
        bgPaint.setShadowLayer(max(shadowBlurRadius, 0.1f), shadowDx, shadowDy, shadowColor)
    }

    /**
     * Set shadow position on the view
     */
    override fun setShadowPosition(startX: Int, endX: Int, startY: Int, endY: Int, updatedRadius: Float) {
        // Bounds are stored before the path is rebuilt, because the path is built from these
        // fields; updatedRadius is not read here, cornerRadius is used instead.
        mStartX = startX
        mEndX = endX
        mStartY = startY
        mEndY = endY

        // Update drawing path
        drawingPath = GBUIShadowShapeUtils.roundedRect(mStartX, mStartY, mEndX, mEndY, cornerRadius)

        // Update bg Paint
        updatePaintShadow()
    }

    /**
     * Get the current shadow position
     */
    override fun getShadowPosition(): GBUIShadow.ShadowPosition {
        // This helper only ever reports EXTERNAL, whatever shadow it was given.
        return GBUIShadow.ShadowPosition.EXTERNAL
    }

    /**
     * Draw the shadow on the view
     */
    override fun drawShadow(canvas: Canvas) {
        // Nothing is drawn until setShadowPosition has built a path.
        drawingPath?.let {
            // Save canvas state
            val restoreCount = canvas.save()

            // Clip the path to only draw the shadow outside the path
            CanvasCompat.clipOutPath(canvas, it)

            // The clip-out is undone in finally so a failing drawPath cannot leave the canvas
            // clipped for later drawing.
            try {
                // Draw the path
                canvas.drawPath(it, bgPaint)
            } finally {
                // Restore canvas state
                canvas.restoreToCount(restoreCount)
            }

        }
    }
}
