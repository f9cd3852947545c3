/*
 * A small article cell: a vertical layout with the title above the date, built empty and filled by
 * bind. The title's text size and line limit come from the condensed loader's UI parameters. Those
 * travel inside the cell-parameters subclass that UniversalCellView casts to.
 */
package com.obvizo.v2.core.meta.condensed

import android.content.Context
import android.util.TypedValue
import android.widget.LinearLayout
import android.widget.TextView

import com.obvizo.v2.core.common.cell_parameters.UniversalCellUIParameters
import com.obvizo.v2.core.common.cell_parameters.helpers.UniversalWidgetUIParametersHelper
import com.obvizo.v2.core.data.models.content.GBArticle
import com.obvizo.v2.core.widgets.content.articles.loaders.WidgetLoaderArticleCondensedUiParams

/**
 * An article in the condensed format: its title and date
 */
class CondensedMetaCell(context: Context) : LinearLayout(context) {

    private val titleView = TextView(context)
    private val dateView = TextView(context)

    init {
        orientation = VERTICAL
        addView(titleView)
        addView(dateView)
    }

    /**
     * bind only sets texts and styling and never adds views, so it can run again on the same cell.
     */
    fun bind(article: GBArticle, parameters: CondensedMetaCellUIParameters) {
        titleView.text = article.title
        // The size is in sp, so it follows the user's font scale.
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, parameters.uiParams.titleTextSize)
        titleView.maxLines = parameters.uiParams.titleMaxLines
        dateView.text = article.date
    }

    /**
     * Extends the shared cell look with the condensed loader's text settings.
     */
    class CondensedMetaCellUIParameters(
        widgetId: String,
        helper: UniversalWidgetUIParametersHelper,
        val uiParams: WidgetLoaderArticleCondensedUiParams
    ) : UniversalCellUIParameters(widgetId, helper)
}
