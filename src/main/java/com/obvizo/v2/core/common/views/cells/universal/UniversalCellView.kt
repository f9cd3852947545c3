/*
 * Turns a GBWidgetItem into one framed cell of a widget. The item's UI parameters and flags
 * configure a GBUIBackgroundDrawHelper and the cell's padding, and its type picks the content
 * view. The helper then follows the view's lifecycle: it receives the view after each layout,
 * wraps the drawing of the children, and draws again after the foreground. All styling is read
 * once, at construction.
 */
package com.obvizo.v2.core.common.views.cells.universal

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView

import com.obvizo.gbuikit.drawing.data.GBUIBorderInfo
import com.obvizo.gbuikit.drawing.data.GBUIShapeInfo
import com.obvizo.gbuikit.drawing.helpers.GBUIBackgroundDrawHelper
import com.obvizo.gbuikit.styles.GBUIShape
import com.obvizo.v2.core.data.models.content.GBArticle
import com.obvizo.v2.core.meta.condensed.CondensedMetaCell
import com.obvizo.v2.core.meta.enriched.EnrichedMetaCell
import com.obvizo.v2.core.widgets.GBWidgetItem
import com.obvizo.v2.core.widgets.WidgetsSettings
import com.obvizo.v2.modules.ads.views.GBNativeAdView

/**
 * A widget's cell: its content on a background drawn by GBUIBackgroundDrawHelper
 */
@SuppressLint("ViewConstructor")
class UniversalCellView(context: Context, val item: GBWidgetItem) : FrameLayout(context) {

    private val drawHelper = GBUIBackgroundDrawHelper()

    init {
        // ViewGroups skip their own drawing by default. Clearing the flag makes this view go
        // through its full draw pass, onDrawForeground included.
        setWillNotDraw(false)
        val parameters = item.universalUIParameters
        drawHelper.bgColor = parameters.backgroundColor
        drawHelper.borderColor = parameters.borderColor
        // The corner radius stays in dp here, the unit GBUIShape takes.
        drawHelper.setShape(GBUIShape(parameters.cornerRadius))
        // A corner is rounded only when the item allows both its vertical and its horizontal side.
        // For example, top true and left false leaves the top-left corner square.
        drawHelper.shapeInfo = GBUIShapeInfo().apply {
            shapeOnTopLeft = item.shouldApplyTopCorners && item.shouldApplyLeftCorners
            shapeOnTopRight = item.shouldApplyTopCorners && item.shouldApplyRightCorners
            shapeOnBottomLeft = item.shouldApplyBottomCorners && item.shouldApplyLeftCorners
            shapeOnBottomRight = item.shouldApplyBottomCorners && item.shouldApplyRightCorners
        }
        // Only the top and bottom borders come from the item. Left and right keep GBUIBorderInfo's
        // default of true.
        drawHelper.borderInfo = GBUIBorderInfo().apply {
            drawTop = item.showBorderTop
            drawBottom = item.showBorderBottom
        }
        // The content padding goes only on the sides the item asks for. The other sides get 0.
        val padding = parameters.getContentPadding()
        setPadding(
            if (item.shouldApplyPaddingLeft) padding else 0,
            if (item.shouldApplyPaddingTop) padding else 0,
            if (item.shouldApplyPaddingRight) padding else 0,
            if (item.shouldApplyPaddingBottom) padding else 0
        )
        item.clickListener?.let { setOnClickListener(it) }
        addView(createContent())
    }

    /**
     * The type picks the content view. For article types the casts require a GBArticle and the
     * matching parameters subclass, or they throw ClassCastException.
     */
    private fun createContent(): View = when (item.type) {
        // A header shows the widget's title from settings.
        119 -> TextView(context).apply { text = WidgetsSettings.getGbsettingsWidgetsTitle(item.widgetId) }
        118 -> EnrichedMetaCell(context).apply {
            bind(item.gbData as GBArticle, item.universalUIParameters as EnrichedMetaCell.EnrichedMetaCellUIParameters)
        }
        120 -> CondensedMetaCell(context).apply {
            bind(item.gbData as GBArticle, item.universalUIParameters as CondensedMetaCell.CondensedMetaCellUIParameters)
        }
        // 121 and 122: native ads
        else -> GBNativeAdView(context)
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        // The helper is handed the view after super has placed the children, so every layout pass
        // updates it.
        drawHelper.onLayout(this)
    }

    override fun dispatchDraw(canvas: Canvas) {
        // The children are drawn inside the lambda, which lets the helper draw before and after
        // that call.
        drawHelper.onDraw(canvas, { super.dispatchDraw(canvas) })
    }

    override fun onDrawForeground(canvas: Canvas) {
        super.onDrawForeground(canvas)
        // This runs after the standard foreground, so the helper's drawing lands on top of it.
        drawHelper.onDrawForeground(canvas)
    }
}
