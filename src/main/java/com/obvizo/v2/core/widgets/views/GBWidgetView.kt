/*
 * Rebuilds its children from the list a loader hands over, one UniversalCellView per item placed
 * with the item's decoration margins. It then paints each cell's separator over the laid-out
 * children. The separators are read back from the children at draw time, so they follow the latest
 * refresh.
 */
package com.obvizo.v2.core.widgets.views

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.widget.LinearLayout

import androidx.core.view.children

import com.obvizo.v2.core.common.views.cells.universal.UniversalCellView
import com.obvizo.v2.core.widgets.GBWidgetItem
import com.obvizo.v2.core.widgets.WidgetLoader

/**
 * Shows a widget's cells one under the other, with the separators drawn in the gaps between them
 */
class GBWidgetView(context: Context) : LinearLayout(context), WidgetLoader.WidgetLoaderListener {

    /**
     * Reused for every separator; only its colour changes from cell to cell.
     */
    private val separatorPaint = Paint()

    init {
        orientation = VERTICAL
    }

    override fun onWidgetItemsRefreshed(widgetItems: List<GBWidgetItem>) {
        // Old cells are dropped first, so each refresh replaces the list instead of appending to
        // it.
        removeAllViews()
        widgetItems.forEach { item ->
            val layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
            item.decorationConfig?.getMargins(item)?.let { layoutParams.setMargins(it.left, it.top, it.right, it.bottom) }
            addView(UniversalCellView(context, item), layoutParams)
        }
    }

    override fun dispatchDraw(canvas: Canvas) {
        super.dispatchDraw(canvas)
        children.forEach { cell ->
            val separator = (cell as UniversalCellView).item.separatorInfo ?: return@forEach
            // Draws a 1 px bar whose top is topOffset above the cell's bottom, inset by the left
            // and right offsets.
            val top = (cell.bottom - separator.topOffset).toFloat()
            separatorPaint.color = separator.color
            canvas.drawRect((cell.left + separator.leftOffset).toFloat(), top, (cell.right - separator.rightOffset).toFloat(), top + 1, separatorPaint)
        }
    }
}
