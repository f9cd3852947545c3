package com.obvizo.v2.core.widgets

import android.content.Context
import android.os.Handler
import android.os.Looper

import com.obvizo.v2.core.data.models.content.GBArticle
import com.obvizo.v2.core.data.models.content.GBItem
import com.obvizo.v2.core.settings.GBSettings

import org.json.JSONObject

import java.io.File
import java.io.IOException
import java.net.URL

/**
 * Base of the loaders of a content feed: the feed of the widget's section, from the content server or its cached copy
 */
abstract class WidgetLoaderContent(context: Context, widgetId: String, listener: WidgetLoaderListener) :
    WidgetLoader(context, widgetId, listener) {

    /**
     * When nbitems is absent this is Int.MAX_VALUE, which puts no cap on the item count.
     */
    protected val mNbItems: Int = WidgetsSettings.getGbsettingsWidgetsNbitems(widgetId)
    protected val mParentSectionWidgetId: String = WidgetsSettings.getParentSectionId(widgetId)
    /**
     * Set to true on any I/O failure, even when no cached copy exists and the list ends up empty.
     */
    protected var mIsContentFromCache: Boolean = false

    /**
     * Turns the feed's items into the widget's cells
     */
    abstract fun createGBWidgetItemsFromDataList(itemsList: MutableList<GBItem>?)

    /**
     * Fetches the feed off the main thread, keeping a copy in the widget's cache file; on an I/O
     * failure the copy is used instead, and with neither the list is empty. The cells are then made
     * on the main thread.
     */
    fun loadContent() {
        // Network reads on Android's main thread throw NetworkOnMainThreadException, so the fetch
        // runs on its own thread.
        Thread {
            // Each widget has its own cache file, so widgets on the same section keep separate
            // copies.
            val cacheFile = File(mContext.cacheDir, "widget_$mWidgetId.json")
            // For example, a content url of "<base>" and a sectionid of "news" give
            // "<base>/news.json".
            val feedUrl = GBSettings.obj("content").optString("url") + "/" +
                    WidgetsSettings.getGbsettingsWidgetsSectionid(mWidgetId) + ".json"
            val body = try {
                URL(feedUrl).readText().also {
                    // The cache is overwritten only after the whole body has been read, so a
                    // failed read leaves the last good copy.
                    cacheFile.writeText(it)
                    mIsContentFromCache = false
                }
            } catch (e: IOException) {
                mIsContentFromCache = true
                if (cacheFile.exists()) cacheFile.readText() else null
            }
            val items = body?.let { parseItems(it) } ?: mutableListOf()
            // The cells are built on the main looper because they feed views.
            Handler(Looper.getMainLooper()).post { createGBWidgetItemsFromDataList(items) }
        }.start()
    }

    private fun parseItems(body: String): MutableList<GBItem> {
        // getJSONArray throws when "items" is missing. An empty array gives an empty list.
        val items = JSONObject(body).getJSONArray("items")
        return MutableList(items.length()) { index ->
            val item = items.getJSONObject(index)
            val id = item.optString("id")
            // Only "article" items carry text. Missing fields become "" through optString, and any
            // other type keeps only its id.
            if (item.optString("type") == "article") {
                GBArticle(
                    id, item.optString("title"), item.optString("summary"), item.optString("content"),
                    item.optString("author"), item.optString("date")
                )
            } else {
                GBItem(id)
            }
        }
    }
}
