/*
 * Starts the home activity in Robolectric and checks the two widgets it lists: their cell types,
 * texts and separators, the tap that opens an article, and the cached feed when the server can't
 * be reached. startHome runs the main looper until every widget has cells, because the loaders
 * fetch on background threads and post their cells back. Cell types are compared as raw numbers.
 * Type 119 is the header, the only cell left when a feed is empty, and 121 is the condensed
 * widget's ad.
 */
package com.obvizo.v2

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.widget.ScrollView
import android.widget.TextView

import com.obvizo.v2.core.common.views.cells.universal.UniversalCellView
import com.obvizo.v2.core.details.ArticleDetailActivity
import com.obvizo.v2.core.widgets.views.GBWidgetView

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode

import java.net.ServerSocket

/**
 * The app's jobs, from its launcher activity; the feed stand-in must be running (see README)
 */
@RunWith(RobolectricTestRunner::class)
class HomeActivityTest {

    private fun startHome(): Pair<HomeActivity, List<GBWidgetView>> {
        val activity = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        // The content view's first child is a ScrollView whose single child holds the widget
        // views.
        val list = (activity.findViewById<ViewGroup>(android.R.id.content)!!.getChildAt(0) as ScrollView).getChildAt(0) as ViewGroup
        val widgets = list.childList().map { it as GBWidgetView }
        waitUntil { widgets.all { it.childCount > 0 } }
        return activity to widgets
    }

    private fun View.allText(): String =
        if (this is ViewGroup) childList().joinToString(" ") { it.allText() } else (this as? TextView)?.text?.toString() ?: ""

    @Test
    fun startShowsBothWidgetsWithTheirCells() {
        val (activity, widgets) = startHome()
        assertEquals("Home", activity.title)
        assertEquals(2, widgets.size)
        assertTrue(widgets.all { it.childCount > 1 })
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun condensedWidgetShowsHeaderArticlesAdsAndSeparators() {
        val latest = startHome().second[0]
        // 6 items, the 6th not an article; ads before items 1 and 3 (frequency 3, index 2)
        assertEquals(listOf(119, 120, 121, 120, 120, 121, 120, 120), latest.cellTypes())
        assertEquals("Latest news", latest.getChildAt(0).allText())
        assertTrue(latest.getChildAt(1).allText().startsWith("City council approves new bike lanes"))

        // The width is fixed at 400 px and the height left free, so the widget takes its measured
        // height before being drawn into a bitmap of that size.
        latest.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED)
        latest.layout(0, 0, 400, latest.measuredHeight)
        val bitmap = Bitmap.createBitmap(400, latest.measuredHeight, Bitmap.Config.ARGB_8888)
        latest.draw(Canvas(bitmap))
        val article = latest.getChildAt(1)
        val gapMiddle = article.bottom + 4 // half of the 8 dp spacing
        assertEquals(Color.parseColor("#CFD8DC"), bitmap.getPixel(200, gapMiddle))
        // The separator stops at the root and content paddings (16 + 12 dp)
        assertEquals(0, bitmap.getPixel(20, gapMiddle))
    }

    @Test
    fun enrichedWidgetShowsSummaryWithoutAuthor() {
        val features = startHome().second[1]
        // 4 articles, one ad before item 2 (frequency 3, index 3); no divider colour, no separator
        assertEquals(listOf(119, 118, 118, 122, 118, 118), features.cellTypes())
        assertTrue(features.childList().all { (it as UniversalCellView).item.separatorInfo == null })
        val text = features.getChildAt(1).allText()
        assertTrue(text.contains("Summary of: a week on the northern islands."))
        assertTrue(text.contains("2026-12-10"))
        assertFalse(text.contains("C. Dubois"))
    }

    @Test
    fun tappingAnArticleOpensItsDetail() {
        val (activity, widgets) = startHome()
        // Child 3 is the second article, coming after the header, the first article and an ad
        // (119, 120, 121, 120).
        widgets[0].getChildAt(3).performClick()

        val shadowActivity = shadowOf(activity)
        // startActivityWithAnim calls overridePendingTransition on the activity, and Robolectric
        // records both resources on its shadow.
        assertEquals(R.anim.activity_forward_enter_lateral_animation, shadowActivity.pendingTransitionEnterAnimationResourceId)
        assertEquals(R.anim.activity_forward_exit_lateral_animation, shadowActivity.pendingTransitionExitAnimationResourceId)
        val intent = shadowActivity.nextStartedActivity
        assertEquals(ArticleDetailActivity::class.java.name, intent.component!!.className)

        // The intent started by the tap is replayed into a new detail activity to check what that
        // activity shows.
        val detail = Robolectric.buildActivity(ArticleDetailActivity::class.java, intent).setup().get()
        val text = detail.findViewById<View>(android.R.id.content)!!.allText()
        assertTrue(text, text.startsWith("Storm expected along the coast tonight B. Laurent · 2026-12-11"))
        assertTrue(text.contains("Full text of this news article, number 2."))
    }

    @Test
    fun offlineWidgetsShowTheirCachedFeedWithoutAds() {
        // Binding port 0 gets a free port, and closing the socket at once leaves nothing
        // listening. Each fetch then fails with an I/O error, and the loaders fall back to their
        // cache files.
        val closedUrl = "http://127.0.0.1:" + ServerSocket(0).use { it.localPort }
        loadSettings { it.getJSONObject("content").put("url", closedUrl) }
        // No cache file exists yet, so both feeds are empty and each widget shows only its header.
        assertEquals(listOf(listOf(119), listOf(119)), startHome().second.map { it.cellTypes() })

        // A run with the shipped settings fetches the feeds and writes the cache files. The next
        // offline run reads them back: the header and five article cells, with no ad and no cell
        // for the non-article item.
        loadSettings { }
        startHome()
        loadSettings { it.getJSONObject("content").put("url", closedUrl) }
        val latest = startHome().second[0]
        assertEquals(listOf(119, 120, 120, 120, 120, 120), latest.cellTypes())
    }
}
