/*
 * Describes one widget cell and is assembled through its Builder. The builder owns a single item,
 * and each setter writes one field and returns the builder for chaining. UniversalCellView and
 * CellDecorationVerticalConf read the flags to decide padding, margins, corners and borders. Every
 * field keeps its default unless set, except universalUIParameters, which has none and must be set
 * before those readers use the item.
 */
package com.obvizo.v2.core.widgets

import android.view.View

import com.obvizo.v2.core.common.cell_parameters.UniversalCellUIParameters
import com.obvizo.v2.core.common.indicators.universal.helpers.GBUniversalIndicatorHelper
import com.obvizo.v2.core.common.views.cells.universal.configs.elements.configurations.CellDecorationVerticalConf
import com.obvizo.v2.core.common.views.cells.universal.models.UniversalSeparatorInfo

/**
 * A cell of a widget: its [type] (118 enriched article, 119 header, 120 condensed article,
 * 121 and 122 native ads), its data and how it is laid out and drawn
 */
class GBWidgetItem private constructor(val widgetId: String, val type: Int) {

    /**
     * For article types, UniversalCellView casts this to GBArticle.
     */
    var gbData: Any? = null; private set
    var id: String? = null; private set
    var spanWidth: Float = 1f; private set
    var isFirstItem: Boolean = false; private set
    var isLastItem: Boolean = false; private set
    var parentGroupSectionId: String? = null; private set
    var showBorderTop: Boolean = false; private set
    var showBorderBottom: Boolean = false; private set
    /**
     * Margin flags: CellDecorationVerticalConf uses the root padding on a side whose flag is set.
     * An unset top gets the root spacing instead of 0.
     */
    var shouldApplyMarginTop: Boolean = false; private set
    var shouldApplyMarginBottom: Boolean = false; private set
    var shouldApplyMarginLeft: Boolean = false; private set
    var shouldApplyMarginRight: Boolean = false; private set
    /**
     * Padding flags choose which sides of the cell get the content padding.
     */
    var shouldApplyPaddingTop: Boolean = false; private set
    var shouldApplyPaddingBottom: Boolean = false; private set
    var shouldApplyPaddingLeft: Boolean = false; private set
    var shouldApplyPaddingRight: Boolean = false; private set
    /**
     * Corner flags work in pairs. A corner is rounded only when its vertical flag and its
     * horizontal flag are both true.
     */
    var shouldApplyTopCorners: Boolean = false; private set
    var shouldApplyBottomCorners: Boolean = false; private set
    var shouldApplyLeftCorners: Boolean = false; private set
    var shouldApplyRightCorners: Boolean = false; private set
    /**
     * Reading this before setUniversalUIParameters throws UninitializedPropertyAccessException,
     * and UniversalCellView reads it in its constructor.
     */
    lateinit var universalUIParameters: UniversalCellUIParameters; private set
    var decorationConfig: CellDecorationVerticalConf? = null; private set
    var universalIndicatorHelper: GBUniversalIndicatorHelper? = null; private set
    var separatorInfo: UniversalSeparatorInfo? = null; private set
    /**
     * When null, UniversalCellView attaches no click listener.
     */
    var clickListener: View.OnClickListener? = null; private set

    /**
     * Creates the item at once. Every setter then changes that one instance.
     */
    class Builder(widgetId: String, type: Int) {
        private val item = GBWidgetItem(widgetId, type)

        fun setGBData(gbData: Any) = apply { item.gbData = gbData }
        fun setId(id: String) = apply { item.id = id }
        fun setSpanWidth(spanWidth: Float) = apply { item.spanWidth = spanWidth }
        fun setIsFirstItem(isFirstItem: Boolean) = apply { item.isFirstItem = isFirstItem }
        fun setIsLastItem(isLastItem: Boolean) = apply { item.isLastItem = isLastItem }
        fun setParentGroupSectionId(sectionId: String) = apply { item.parentGroupSectionId = sectionId }
        fun setShowBorderTop(show: Boolean) = apply { item.showBorderTop = show }
        fun setShowBorderBottom(show: Boolean) = apply { item.showBorderBottom = show }
        fun setShouldApplyMarginTop(value: Boolean) = apply { item.shouldApplyMarginTop = value }
        fun setShouldApplyMarginBottom(value: Boolean) = apply { item.shouldApplyMarginBottom = value }
        fun setShouldApplyMarginLeft(value: Boolean) = apply { item.shouldApplyMarginLeft = value }
        fun setShouldApplyMarginRight(value: Boolean) = apply { item.shouldApplyMarginRight = value }
        fun setShouldApplyPaddingTop(value: Boolean) = apply { item.shouldApplyPaddingTop = value }
        fun setShouldApplyPaddingBottom(value: Boolean) = apply { item.shouldApplyPaddingBottom = value }
        fun setShouldApplyPaddingLeft(value: Boolean) = apply { item.shouldApplyPaddingLeft = value }
        fun setShouldApplyPaddingRight(value: Boolean) = apply { item.shouldApplyPaddingRight = value }
        fun setShouldApplyTopCorners(value: Boolean) = apply { item.shouldApplyTopCorners = value }
        fun setShouldApplyBottomCorners(value: Boolean) = apply { item.shouldApplyBottomCorners = value }
        fun setShouldApplyLeftCorners(value: Boolean) = apply { item.shouldApplyLeftCorners = value }
        fun setShouldApplyRightCorners(value: Boolean) = apply { item.shouldApplyRightCorners = value }
        fun setUniversalUIParameters(parameters: UniversalCellUIParameters) = apply { item.universalUIParameters = parameters }
        fun setDecorationConfig(config: CellDecorationVerticalConf) = apply { item.decorationConfig = config }
        fun setUniversalIndicatorHelper(helper: GBUniversalIndicatorHelper) = apply { item.universalIndicatorHelper = helper }
        /**
         * The only setter that accepts null. Passing null removes a separator set earlier.
         */
        fun setSeparatorInfo(separatorInfo: UniversalSeparatorInfo?) = apply { item.separatorInfo = separatorInfo }
        fun setClickListener(listener: View.OnClickListener) = apply { item.clickListener = listener }

        /**
         * Returns the same instance every time, not a copy. Setters called after build still
         * change the built item, and two builds give the same object.
         */
        fun build(): GBWidgetItem = item
    }
}
