package com.obvizo.v2.core.common.cell_parameters

import android.graphics.Color

import com.obvizo.v2.core.common.cell_parameters.helpers.UniversalWidgetUIParametersHelper

/**
 * The look of a widget's cells, shared by every cell type: sizes in px, but the corner radius in dp
 */
open class UniversalCellUIParameters(widgetId: String, helper: UniversalWidgetUIParametersHelper) {

    /**
     * Unset colours fall back to no divider, a white background and no border.
     */
    val mDividerColor: Int = helper.getColor("dividerColor", Color.TRANSPARENT)
    val rootSpacing: Int = helper.getDimension("spacing", 0)
    val backgroundColor: Int = helper.getColor("backgroundColor", Color.WHITE)
    val borderColor: Int = helper.getColor("borderColor", Color.TRANSPARENT)
    /**
     * Kept in dp, unlike the sizes here: it goes into GBUIShape, whose radius is in dp.
     */
    val cornerRadius: Int = helper.getInt("cornerRadius", 0)
    private val contentPadding: Int = helper.getDimension("contentPadding", 0)
    private val rootPadding: UniversalPadding = helper.getPadding("padding", 0)

    fun getContentPadding(): Int = contentPadding

    fun getRootPadding(): UniversalPadding = rootPadding
}
