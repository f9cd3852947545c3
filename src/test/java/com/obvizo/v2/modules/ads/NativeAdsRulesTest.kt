/*
 * Feeds made-up article lists straight into the condensed or the enriched loader and inspects the
 * cells it hands back. It checks the ads against each settings switch and against
 * NativeAdsManager's count. Each loadSettings call reloads the shipped settings before applying
 * its edit, so an edit lasts only until the next call.
 */
package com.obvizo.v2.modules.ads

import com.obvizo.v2.core.data.models.content.GBArticle
import com.obvizo.v2.core.widgets.GBWidgetItem
import com.obvizo.v2.core.widgets.WidgetLoader
import com.obvizo.v2.core.widgets.content.articles.loaders.WidgetLoaderArticleCondensed
import com.obvizo.v2.core.widgets.content.articles.loaders.WidgetLoaderArticleEnriched
import com.obvizo.v2.loadSettings

import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * The native ads rules that the loaders rest on, with the "latest" widget of the home section
 */
@RunWith(RobolectricTestRunner::class)
class NativeAdsRulesTest {

    private fun cellsOf(articles: Int, widgetId: String = "latest"): List<GBWidgetItem> {
        // Holds the last list the listener received; it is read right after
        // createGBWidgetItemsFromDataList returns.
        var cells = emptyList<GBWidgetItem>()
        val listener = object : WidgetLoader.WidgetLoaderListener {
            override fun onWidgetItemsRefreshed(widgetItems: List<GBWidgetItem>) {
                cells = widgetItems
            }
        }
        val app = RuntimeEnvironment.getApplication()
        val loader = if (widgetId == "latest") WidgetLoaderArticleCondensed(app, widgetId, listener) else WidgetLoaderArticleEnriched(app, widgetId, listener)
        loader.createGBWidgetItemsFromDataList(MutableList(articles) { GBArticle("$it", "title", "", "", "", "") })
        return cells
    }

    private fun adsAmong(articles: Int): Int = cellsOf(articles).count { it.type == 121 }

    @Test
    fun noAdsWhenTheModuleTheSectionOrTheWidgetSwitchesThemOff() {
        assertEquals(3, adsAmong(6))
        for (path in listOf(listOf("modules", "ads"), listOf("sections", "home", "nativeads"), listOf("widgets", "latest", "nativeads"))) {
            // The fold walks the path down to its object and sets enabled to false there. Since
            // the settings are reloaded each time, only one switch is off per check.
            loadSettings { settings -> path.fold(settings) { json, key -> json.getJSONObject(key) }.put("enabled", false) }
            assertEquals(path.toString(), 0, adsAmong(6))
        }
    }

    @Test
    fun loadersPlaceAsManyAdsAsTheManagerCounts() {
        val manager = AdsModuleManager.getInstance().getBridgeImplementation().getNativeAdsManagerInstance()
        // items, first index, frequency, ads: the loaders' worked example; no first index (the first
        // ad before item frequency - 1); frequency 1 (an ad before each item); a first index past the list
        for ((items, index, frequency, ads) in listOf(listOf(6, 2, 3, 3), listOf(5, 0, 3, 2), listOf(4, 1, 1, 4), listOf(3, 5, 2, 0))) {
            // Worked counts: (6, 2, 3) starts at item 1 with a step of 2, giving 1 + 4 / 2 = 3.
            // (5, 0, 3) has no first index, so the first ad comes before item 2, giving 1 + 2 / 2
            // = 2. (4, 1, 1) starts at item 0 with the step raised to 1, giving 1 + 3 = 4. (3, 5,
            // 2) starts at item 4, past the list, giving 0.
            loadSettings { it.getJSONObject("widgets").getJSONObject("latest").getJSONObject("nativeads").put("index", index).put("frequency", frequency) }
            assertEquals(ads, manager.getNumberOfAdsForList(items, index, frequency))
            assertEquals(ads, adsAmong(items))
        }
    }

    @Test
    fun anAdBeforeTheFirstArticleTakesTheTopSpacingAlone() {
        for (widgetId in listOf("latest", "features")) {
            // With the header off and index 1, the first ad comes before item 0. That ad is cell
            // 0, and it must be the only cell marked first or given a top margin or padding.
            loadSettings {
                it.getJSONObject("widgets").getJSONObject(widgetId).put("header", JSONObject().put("enabled", false))
                    .getJSONObject("nativeads").put("index", 1)
            }
            val cells = cellsOf(3, widgetId)
            assertEquals(widgetId, listOf(0), cells.indices.filter { cells[it].isFirstItem || cells[it].shouldApplyMarginTop || cells[it].shouldApplyPaddingTop })
        }
    }
}
