/*
 * Reads each widget's settings from the widgets object of the loaded settings, keyed by widget id,
 * and finds the section that lists a widget by scanning the sections object. Missing keys fall
 * back to the org.json defaults of an empty string, 0 or false. A widget without a header or
 * nativeads object therefore reads as switched off.
 */
package com.obvizo.v2.core.widgets

import com.obvizo.v2.core.settings.GBSettings

/**
 * Getters of the widgets' settings, named after their path in the settings file
 */
object WidgetsSettings {

    private fun widget(widgetId: String) = GBSettings.obj("widgets", widgetId)

    fun getGbsettingsWidgetsTemplate(widgetId: String): String = widget(widgetId).optString("template")

    fun getGbsettingsWidgetsTitle(widgetId: String): String = widget(widgetId).optString("title")

    fun getGbsettingsWidgetsSectionid(widgetId: String): String = widget(widgetId).optString("sectionid")

    /**
     * With no nbitems key the count is Int.MAX_VALUE rather than 0, so a missing setting never
     * means an empty widget.
     */
    fun getGbsettingsWidgetsNbitems(widgetId: String): Int = widget(widgetId).optInt("nbitems", Int.MAX_VALUE)

    fun getGbsettingsWidgetsHeaderEnabled(widgetId: String): Boolean =
        GBSettings.obj("widgets", widgetId, "header").optBoolean("enabled")

    fun getGbsettingsWidgetsNativeadsEnabled(widgetId: String): Boolean =
        GBSettings.obj("widgets", widgetId, "nativeads").optBoolean("enabled")

    fun getGbsettingsWidgetsNativeadsFrequency(widgetId: String): Int =
        GBSettings.obj("widgets", widgetId, "nativeads").optInt("frequency")

    fun getGbsettingsWidgetsNativeadsIndex(widgetId: String): Int =
        GBSettings.obj("widgets", widgetId, "nativeads").optInt("index")

    /**
     * The id of the section whose widget list holds [widgetId], or "" when none does
     */
    fun getParentSectionId(widgetId: String): String {
        val sections = GBSettings.obj("sections")
        // Sections are checked in the keys' iteration order, and the first whose widgets array
        // lists the id wins. A section without a widgets array is skipped.
        return sections.keys().asSequence().firstOrNull { sectionId ->
            val widgets = sections.getJSONObject(sectionId).optJSONArray("widgets")
            widgets != null && (0 until widgets.length()).any { widgets.optString(it) == widgetId }
        } ?: ""
    }
}
