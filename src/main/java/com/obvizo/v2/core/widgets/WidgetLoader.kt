package com.obvizo.v2.core.widgets

import android.app.Activity
import android.content.Context
import android.content.Intent

import com.obvizo.v2.core.common.cell_parameters.UniversalCellUIParameters
import com.obvizo.v2.core.common.cell_parameters.helpers.UniversalWidgetUIParametersHelper
import com.obvizo.v2.core.common.views.cells.universal.configs.elements.configurations.CellDecorationVerticalConf

/**
 * Base of the loaders that turn a widget's data into the cells it shows
 */
abstract class WidgetLoader(
    protected val mContext: Context,
    protected val mWidgetId: String,
    private val mListener: WidgetLoaderListener
) {

    /**
     * Receives the widget's cells each time they are refreshed
     */
    interface WidgetLoaderListener {
        fun onWidgetItemsRefreshed(widgetItems: List<GBWidgetItem>)
    }

    protected val mWidgetItems: MutableList<GBWidgetItem> = mutableListOf()

    /**
     * The cell type of the widget's header
     */
    abstract fun getHeaderType(): Int

    /**
     * Whether the header has a top border
     */
    abstract fun applyTopBorderToHeader(): Boolean

    /**
     * Puts the header first when the widget has one, then hands the cells to the listener
     */
    protected fun notifyDataRefreshed() {
        // The header goes in at index 0 on every call, so the list must hold only the body cells
        // when this runs. A second call without a rebuild adds a second header.
        if (WidgetsSettings.getGbsettingsWidgetsHeaderEnabled(mWidgetId)) {
            val parentSectionId = WidgetsSettings.getParentSectionId(mWidgetId)
            mWidgetItems.add(
                0,
                GBWidgetItem.Builder(mWidgetId, getHeaderType())
                    .setIsFirstItem(true)
                    .setIsLastItem(mWidgetItems.isEmpty())
                    .setParentGroupSectionId(parentSectionId)
                    .setShowBorderTop(applyTopBorderToHeader())
                    .setShouldApplyMarginTop(true)
                    .setShouldApplyPaddingTop(true)
                    .setShouldApplyPaddingLeft(true)
                    .setShouldApplyPaddingRight(true)
                    .setUniversalUIParameters(UniversalCellUIParameters(mWidgetId, UniversalWidgetUIParametersHelper(mWidgetId, parentSectionId)))
                    .setDecorationConfig(CellDecorationVerticalConf())
                    .build()
            )
        }
        // toList() passes a snapshot, so later edits to mWidgetItems do not reach the listener's
        // list.
        mListener.onWidgetItemsRefreshed(mWidgetItems.toList())
    }

    /**
     * Starts [intent]'s activity with [enterAnim] for the new screen and [exitAnim] for the current one
     */
    @Suppress("DEPRECATION")
    protected fun startActivityWithAnim(intent: Intent, enterAnim: Int, exitAnim: Int) {
        // Only an Activity context gets the transition; any other context starts the activity with
        // no animation override.
        mContext.startActivity(intent)
        (mContext as? Activity)?.overridePendingTransition(enterAnim, exitAnim)
    }
}
