package com.obvizo.gbuikit.drawing.helpers

import android.graphics.Canvas
import android.graphics.Path

import com.obvizo.gbuikit.components.shadow.externalshadow.GBUIShadowShapeUtils
import com.obvizo.gbuikit.styles.GBUIShadow

import kotlin.math.abs
import kotlin.math.max

/**
 * Specific DrawHelper for internal shadow: a frame around the shape casts its shadow inward.
 * The caller clips to the shape, so only the part inside shows.
 */
class GBUIInternalShadowDrawHelper : GBUIAbsShadowDrawHelper() {

    override fun updatePaintShadow() {
        bgPaint.color = shadowColor
        // setShadowLayer removes the shadow layer at a radius of 0, so a zero blur is raised to
        // 0.1 px to keep a hard shadow.
        bgPaint.setShadowLayer(max(shadowBlurRadius, 0.1f), shadowDx, shadowDy, shadowColor)
    }

    override fun setShadowPosition(startX: Int, endX: Int, startY: Int, endY: Int, updatedRadius: Float) {
        mStartX = startX
        mEndX = endX
        mStartY = startY
        mEndY = endY

        // The frame reaches past the blur and the offset, so its shadow covers the whole inner edge
        val outset = (shadowBlurRadius + max(abs(shadowDx), abs(shadowDy))).toInt() + 1
        drawingPath = Path().apply {
            addRect((startX - outset).toFloat(), (startY - outset).toFloat(), (endX + outset).toFloat(), (endY + outset).toFloat(), Path.Direction.CW)
            // What is left is the frame: the outset rectangle minus the shape inset by the border.
            op(
                GBUIShadowShapeUtils.roundedRect(startX + borderSize, startY + borderSize, endX - borderSize, endY - borderSize, cornerRadius - borderSize),
                Path.Op.DIFFERENCE
            )
        }
        updatePaintShadow()
    }

    override fun getShadowPosition(): GBUIShadow.ShadowPosition = GBUIShadow.ShadowPosition.INTERNAL

    override fun drawShadow(canvas: Canvas) {
        // Nothing is drawn before setShadowPosition has built the path.
        drawingPath?.let { canvas.drawPath(it, bgPaint) }
    }
}
