/*
 * Builds the home screen from settings. The home section's ordered widget ids each become a
 * placeholder view in a vertical list, and a widget with a known template gets a loader that fills
 * its view. Each view is added to the list before its loading starts, so the on-screen order
 * follows the settings order.
 */
package com.obvizo.v2

import android.app.Activity
import android.os.Bundle
import android.widget.LinearLayout
import android.widget.ScrollView

import com.obvizo.v2.core.settings.GBSettings
import com.obvizo.v2.core.widgets.WidgetsSettings
import com.obvizo.v2.core.widgets.content.articles.loaders.WidgetLoaderArticleCondensed
import com.obvizo.v2.core.widgets.content.articles.loaders.WidgetLoaderArticleEnriched
import com.obvizo.v2.core.widgets.views.GBWidgetView

/**
 * The launcher screen: the home section's widgets, in order, in a scrolling list
 */
class HomeActivity : Activity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // obj returns an empty object for a missing section, so the title becomes empty and the
        // screen shows no widgets instead of throwing.
        val section = GBSettings.obj("sections", HOME_SECTION_ID)
        title = section.optString("title")
        val widgetsList = LinearLayout(this).apply { orientation = LinearLayout.VERTICAL }
        val widgetIds = section.optJSONArray("widgets")
        // A missing widgets array gives zero iterations, which is what makes the !! below hold.
        for (index in 0 until (widgetIds?.length() ?: 0)) {
            val widgetId = widgetIds!!.getString(index)
            val widgetView = GBWidgetView(this)
            widgetsList.addView(widgetView)
            // A widget whose template is neither condensed nor enriched still keeps its empty view
            // in the list. Only its loading is skipped.
            when (WidgetsSettings.getGbsettingsWidgetsTemplate(widgetId)) {
                "condensed" -> WidgetLoaderArticleCondensed(this, widgetId, widgetView)
                "enriched" -> WidgetLoaderArticleEnriched(this, widgetId, widgetView)
                else -> null
            }?.loadContent()
        }
        setContentView(ScrollView(this).apply { addView(widgetsList) })
    }

    companion object {
        const val HOME_SECTION_ID = "home"
    }
}
