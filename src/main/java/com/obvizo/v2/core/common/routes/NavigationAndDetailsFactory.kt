/*
 * Builds the Intent that opens ArticleDetailActivity on one item of a list. It packs the section
 * id, the items and the index under that activity's extra keys.
 */
package com.obvizo.v2.core.common.routes

import android.content.Context
import android.content.Intent

import com.obvizo.v2.core.data.models.content.GBItem
import com.obvizo.v2.core.details.ArticleDetailActivity

import java.util.ArrayList

/**
 * Builds the Intents of the detail screens
 */
object NavigationAndDetailsFactory {

    /**
     * The copy into an ArrayList makes the extra Serializable. The detail screen then reads the
     * item at index from it.
     */
    fun createArticleDetailIntent(sectionId: String, items: MutableList<GBItem>, index: Int, context: Context): Intent =
        Intent(context, ArticleDetailActivity::class.java)
            .putExtra(ArticleDetailActivity.EXTRA_SECTION_ID, sectionId)
            .putExtra(ArticleDetailActivity.EXTRA_ITEMS, ArrayList(items))
            .putExtra(ArticleDetailActivity.EXTRA_INDEX, index)
}
