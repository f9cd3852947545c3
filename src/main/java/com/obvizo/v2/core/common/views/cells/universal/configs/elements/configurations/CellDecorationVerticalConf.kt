package com.obvizo.v2.core.common.views.cells.universal.configs.elements.configurations

import android.graphics.Rect

import com.obvizo.v2.core.widgets.GBWidgetItem

/**
 * Margins of a cell in a vertical list
 */
class CellDecorationVerticalConf {

    /**
     * The root padding on the sides the item asks for; above a cell that does not ask for it, the root spacing
     */
    fun getMargins(item: GBWidgetItem): Rect {
        val parameters = item.universalUIParameters
        val rootPadding = parameters.getRootPadding()
        // Only the top has a fallback: a cell not asking for a top margin is spaced by
        // rootSpacing; other sides get 0.
        return Rect(
            if (item.shouldApplyMarginLeft) rootPadding.paddingLeft else 0,
            if (item.shouldApplyMarginTop) rootPadding.paddingTop else parameters.rootSpacing,
            if (item.shouldApplyMarginRight) rootPadding.paddingRight else 0,
            if (item.shouldApplyMarginBottom) rootPadding.paddingBottom else 0
        )
    }
}
