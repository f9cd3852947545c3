/*
 * Builds the cells of an article widget in enriched layout from a list of content items, with
 * native ad slot cells placed between articles. createGBWidgetItemsFromDataList keeps only the
 * first mNbItems items, throwing at !! if the list is null, and empties mWidgetItems. Each
 * GBArticle in that cut list becomes one cell, optionally preceded by an ad slot, and
 * notifyDataRefreshed is called once at the end. All cells share a single
 * EnrichedMetaCellUIParameters built with the widget and parent section ids, and their edge flags
 * (first, last, margins, paddings, corners) depend on their position among all cells. Non-article
 * items yield no cell yet still advance i.
 */
package com.obvizo.v2.core.widgets.content.articles.loaders

import android.content.Context

import com.obvizo.v2.R
import com.obvizo.v2.core.common.cell_parameters.helpers.UniversalWidgetUIParametersHelper
import com.obvizo.v2.core.common.indicators.universal.helpers.GBUniversalIndicatorHelper
import com.obvizo.v2.core.common.indicators.universal.helpers.GBWidgetIndicatorHelper
import com.obvizo.v2.core.common.routes.NavigationAndDetailsFactory
import com.obvizo.v2.core.common.views.cells.universal.configs.elements.configurations.CellDecorationVerticalConf
import com.obvizo.v2.core.common.views.cells.universal.models.UniversalSeparatorInfo
import com.obvizo.v2.core.data.models.content.GBArticle
import com.obvizo.v2.core.data.models.content.GBItem
import com.obvizo.v2.core.meta.enriched.EnrichedMetaCell
import com.obvizo.v2.core.widgets.GBWidgetItem
import com.obvizo.v2.core.widgets.WidgetLoader
import com.obvizo.v2.core.widgets.WidgetLoaderContent
import com.obvizo.v2.core.widgets.WidgetsSettings
import com.obvizo.v2.modules.ads.AdsModuleManager
import com.obvizo.v2.modules.ads.data.GBNativeAdSlot

import kotlin.math.min

/**
 * Data loader which display items as a ENRICHED format
 */
class WidgetLoaderArticleEnriched(context: Context,
                                  widgetId: String,
                                  listener: WidgetLoader.WidgetLoaderListener)
    : WidgetLoaderContent(context, widgetId, listener) {

    /**
     * Format a list of [GBItem] to a list of cells that can be displayed in a list
     */
    override fun createGBWidgetItemsFromDataList(itemsList: MutableList<GBItem>?) {

        // Truncate list to only contains items that the widget has to display
        val mItems = itemsList!!.subList(0, min(itemsList.size, mNbItems)).toMutableList()

        // Get widget settings
        val hasHeader = WidgetsSettings.getGbsettingsWidgetsHeaderEnabled(mWidgetId)

        // Clear list of cells to display
        mWidgetItems.clear()

        // Create configurations that manage margins / paddings / texts
        val baseUIParameters = EnrichedMetaCell.EnrichedMetaCellUIParameters(
            mWidgetId, UniversalWidgetUIParametersHelper(mWidgetId, mParentSectionWidgetId), WidgetLoaderArticleEnrichedUiParams(), true, false)

        // Create variables manage Native Ads
        var showAds = false
        // Without an active ads module, showAds remains false, no ad count is requested and the
        // placement check in the loop is skipped for every item.
        if (AdsModuleManager.getInstance().isModuleActivated()) {
            // Looked up only after the activation check, so an inactive module's bridge is never
            // asked for a native ads manager here.
            val adsManager = AdsModuleManager.getInstance().getBridgeImplementation().getNativeAdsManagerInstance()
            // Ads are shown only if the manager accepts the parent section, the data is fresh
            // rather than from cache, and the widget enables native ads. Evaluation stops at the
            // first false term, so later settings are not read once one fails.
            showAds = adsManager.shouldDisplayNativeAds(mParentSectionWidgetId) && !mIsContentFromCache &&
                    WidgetsSettings.getGbsettingsWidgetsNativeadsEnabled(mWidgetId)
        }
        // Read whether or not ads are shown; the value only matters inside the showAds branch of
        // the loop.
        val periodicity = WidgetsSettings.getGbsettingsWidgetsNativeadsFrequency(mWidgetId)
        // Treated below as a 1-based cell position: the first ad is placed at index firstAdsIndex
        // - 1, so 1 makes the ad the very first cell.
        val firstAdsIndex = WidgetsSettings.getGbsettingsWidgetsNativeadsIndex(mWidgetId)

        // The number of ads is settled once, before any cell is built, by the manager from the cut
        // item count, first index and periodicity. At most this many are inserted, and newListSize
        // assumes all of them when flagging the last ad cell.
        var numberAdsRemaining = if (showAds) {
            // Repeats the bridge lookup because the adsManager from the activation check is scoped
            // to that block.
            val adsManager = AdsModuleManager.getInstance().getBridgeImplementation().getNativeAdsManagerInstance()
            adsManager.getNumberOfAdsForList(mItems.size, firstAdsIndex, periodicity)
        } else 0

        // Total number of cells, advertises included
        val newListSize = mItems.size + numberAdsRemaining
        // Ads inserted so far; adding it to i gives each article's cell position. The article's
        // first-cell flags are checked after any ad inserted before it, so an ad at cell 0 leaves
        // the article without them.
        var adsAdded = 0
        // Tracks the cell position just after the most recent ad, starting at 0; a new ad is due
        // when an article reaches nextAdsPosition + periodicity - 1.
        var nextAdsPosition = 0

        // For each item
        mItems.forEachIndexed { i, item ->

            // if item is an article
            if (item is GBArticle) {

                // Get the real position of item in the list (position in widget including inserted gb ads)
                val realItemPosition = i + adsAdded

                // if we need to show ads and we have at least one ad to place
                if(showAds && numberAdsRemaining > 0){

                    // Check if we have to place an advertise at this position
                    val specialPositionToDisplayAds = firstAdsIndex - 1
                    // True at the configured first slot, or after it once the gap since the last
                    // ad is long enough. Example with firstAdsIndex 1, periodicity 3: i 0 equals
                    // 0, so an ad takes cell 0 and nextAdsPosition becomes 1; i 1 sits at cell 2,
                    // below 1 + 3 - 1; i 2 sits at cell 3, which qualifies, so the next ad takes
                    // cell 3. With periodicity 1 every article past the first slot gets an ad
                    // until none remain.
                    val shouldDisplayAd = i == specialPositionToDisplayAds  || (realItemPosition > specialPositionToDisplayAds
                            && realItemPosition >= nextAdsPosition +  periodicity  - 1)

                    // If we have to display an advertise
                    if(shouldDisplayAd) {

                        // Insert an advertise
                        mWidgetItems.add(
                                GBWidgetItem.Builder(mWidgetId, 122)
                                        .setGBData(GBNativeAdSlot())
                                        .setSpanWidth(1f)
                                        .setIsFirstItem(realItemPosition == 0)
                                        .setIsLastItem(realItemPosition == newListSize - 1)
                                        .setParentGroupSectionId(mParentSectionWidgetId)
                                        .setShowBorderTop(realItemPosition == 0 && !hasHeader)
                                        .setShowBorderBottom(realItemPosition == newListSize - 1)
                                        .setShouldApplyMarginTop(realItemPosition == 0 && !hasHeader)
                                        .setShouldApplyMarginBottom(realItemPosition == newListSize - 1)
                                        .setShouldApplyPaddingLeft(true)
                                        .setShouldApplyPaddingRight(true)
                                        .setShouldApplyTopCorners(realItemPosition == 0)
                                        .setShouldApplyBottomCorners(realItemPosition == newListSize - 1)
                                        .setShouldApplyLeftCorners(true)
                                        .setShouldApplyRightCorners(true)
                                        .setShouldApplyMarginLeft(true)
                                        .setShouldApplyMarginRight(true)
                                        .setUniversalUIParameters(baseUIParameters)
                                        .setDecorationConfig(CellDecorationVerticalConf())
                                        .setUniversalIndicatorHelper(GBUniversalIndicatorHelper(indicator = GBWidgetIndicatorHelper()))
                                        .setSeparatorInfo(
                                                if (baseUIParameters.mDividerColor != 0 && i != mItems.size - 1)
                                                    UniversalSeparatorInfo(
                                                            color = baseUIParameters.mDividerColor,
                                                            topOffset = -(baseUIParameters.rootSpacing / 2),
                                                            rightOffset = baseUIParameters.getContentPadding(),
                                                            leftOffset = baseUIParameters.getContentPadding()
                                                    )
                                                else
                                                    null
                                        )
                                        .build()

                        )

                        // update number of advertises inserted and update next ads position
                        adsAdded++
                        numberAdsRemaining--
                        nextAdsPosition = i + adsAdded
                    }
                }

                // Insert the article
                mWidgetItems.add(
                    GBWidgetItem.Builder(mWidgetId, 118)
                        .setGBData(item)
                        .setId(item.id)
                        .setParentGroupSectionId(WidgetsSettings.getGbsettingsWidgetsSectionid(mWidgetId))
                        .setIsFirstItem(i + adsAdded == 0 && !hasHeader)
                        .setIsLastItem(i == mItems.size - 1)
                        .setShouldApplyMarginTop(i + adsAdded == 0 && !hasHeader)
                        .setShouldApplyMarginBottom(i == mItems.size - 1)
                        .setShouldApplyPaddingTop(i + adsAdded == 0)
                        .setShouldApplyPaddingBottom(i == mItems.size - 1)
                        .setShouldApplyPaddingLeft(true)
                        .setShouldApplyPaddingRight(true)
                        .setUniversalIndicatorHelper(GBUniversalIndicatorHelper(indicator = GBWidgetIndicatorHelper()))
                        .setUniversalUIParameters(baseUIParameters)
                        .setDecorationConfig(CellDecorationVerticalConf())
                        .setClickListener { _ ->
                            // Navigate to the detail screen
                            startActivityWithAnim(
                                NavigationAndDetailsFactory.createArticleDetailIntent(
                                    mParentSectionWidgetId, mItems, i, mContext
                                ), R.anim.activity_forward_enter_lateral_animation, R.anim.activity_forward_exit_lateral_animation
                            )
                        }
                        .setSeparatorInfo(
                                if (baseUIParameters.mDividerColor != 0 && i != mItems.size - 1)
                                    UniversalSeparatorInfo(
                                            color = baseUIParameters.mDividerColor,
                                            topOffset = -(baseUIParameters.rootSpacing / 2),
                                            rightOffset = baseUIParameters.getContentPadding() + baseUIParameters.getRootPadding().paddingRight,
                                            leftOffset = baseUIParameters.getContentPadding() + baseUIParameters.getRootPadding().paddingLeft
                                    )
                                else
                                    null
                        )
                        .build()

                )

            }
        }

        // Notify that data has changed
        notifyDataRefreshed()
    }

    /**
     * Specific the header we use
     */
    override fun getHeaderType(): Int {
        // Fixed header type, independent of the widget's id and settings, so every instance of
        // this loader requests the same header.
        return 119
    }

    /**
     * Manage special cases of header border
     */
    override fun applyTopBorderToHeader(): Boolean {
        // For content, the header hasn't top border
        return false
    }

}
