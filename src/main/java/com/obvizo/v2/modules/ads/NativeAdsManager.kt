package com.obvizo.v2.modules.ads

import com.obvizo.v2.core.settings.GBSettings

import kotlin.math.max

/**
 * Rules of the native ads shown among a list's cells
 */
class NativeAdsManager {

    /**
     * Native ads are shown in a section when its nativeads.enabled is true
     */
    fun shouldDisplayNativeAds(sectionId: String): Boolean =
        GBSettings.obj("sections", sectionId, "nativeads").optBoolean("enabled")

    /**
     * How many ads the widget loaders place among [itemCount] items: the first before item
     * [firstIndex] - 1 (when that is below 0, before item [frequency] - 1), then one every
     * [frequency] cells, so every [frequency] - 1 items (at least 1), each before an item.
     */
    fun getNumberOfAdsForList(itemCount: Int, firstIndex: Int, frequency: Int): Int {
        // With firstIndex 0 and frequency 0, firstItem is max(-1, 0) = 0.
        val firstItem = if (firstIndex - 1 >= 0) firstIndex - 1 else max(frequency - 1, 0)
        if (firstItem >= itemCount) {
            return 0
        }
        // For example, 6 items, firstIndex 2 and frequency 3 give firstItem 1 and 1 + (6 - 1 - 1)
        // / 2 = 3, with ads before items 1, 3 and 5.
        return 1 + (itemCount - 1 - firstItem) / max(frequency - 1, 1)
    }
}
