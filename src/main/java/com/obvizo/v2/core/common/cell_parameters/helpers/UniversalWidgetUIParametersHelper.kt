package com.obvizo.v2.core.common.cell_parameters.helpers

import android.graphics.Color

import com.obvizo.gbuikit.utils.getDpToPx
import com.obvizo.v2.core.common.cell_parameters.UniversalPadding
import com.obvizo.v2.core.settings.GBSettings

import org.json.JSONArray

/**
 * Reads a widget's "ui" values: from the widget, else from its parent section, else the default given
 */
class UniversalWidgetUIParametersHelper(private val widgetId: String, private val parentSectionWidgetId: String) {

    /**
     * The widget's own ui wins; the section's is read only when the widget lacks the key.
     */
    private fun value(key: String): Any? =
        sequenceOf(GBSettings.obj("widgets", widgetId, "ui"), GBSettings.obj("sections", parentSectionWidgetId, "ui"))
            .firstOrNull { it.has(key) }?.get(key)

    /**
     * A value of another type, such as a string, falls back to the default.
     */
    fun getInt(key: String, default: Int): Int = (value(key) as? Number)?.toInt() ?: default

    /**
     * A colour written "#RRGGBB" or "#AARRGGBB"
     */
    fun getColor(key: String, default: Int): Int = (value(key) as? String)?.let { Color.parseColor(it) } ?: default

    /**
     * A size in dp, returned in px
     */
    fun getDimension(key: String, default: Int): Int = getDpToPx(getInt(key, default))

    /**
     * Paddings written [left, top, right, bottom] in dp, returned in px
     */
    fun getPadding(key: String, default: Int): UniversalPadding {
        val sides = value(key) as? JSONArray
        // Each missing side takes the default: [8, 4] with default 0 gives 8, 4, 0, 0 dp.
        fun side(index: Int) = getDpToPx(sides?.optInt(index, default) ?: default)
        return UniversalPadding(side(0), side(1), side(2), side(3))
    }
}
