/*
 * An article cell with title, summary and byline stacked vertically, built empty and filled by
 * bind. The parameters decide what shows. The title's size and line limit come from the enriched
 * loader's settings, and two flags hide the summary or drop the author from the byline.
 */
package com.obvizo.v2.core.meta.enriched

import android.content.Context
import android.util.TypedValue
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import com.obvizo.v2.R
import com.obvizo.v2.core.common.cell_parameters.UniversalCellUIParameters
import com.obvizo.v2.core.common.cell_parameters.helpers.UniversalWidgetUIParametersHelper
import com.obvizo.v2.core.data.models.content.GBArticle
import com.obvizo.v2.core.widgets.content.articles.loaders.WidgetLoaderArticleEnrichedUiParams

/**
 * An article in the enriched format: its title, its summary and its author with the date, as the parameters say
 */
class EnrichedMetaCell(context: Context) : LinearLayout(context) {

    private val titleView = TextView(context)
    private val summaryView = TextView(context)
    private val bylineView = TextView(context)

    init {
        orientation = VERTICAL
        addView(titleView)
        addView(summaryView)
        addView(bylineView)
    }

    fun bind(article: GBArticle, parameters: EnrichedMetaCellUIParameters) {
        titleView.text = article.title
        // The size is in sp, so it follows the user's font scale.
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, parameters.uiParams.titleTextSize)
        titleView.maxLines = parameters.uiParams.titleMaxLines
        summaryView.text = article.summary
        // GONE rather than INVISIBLE, so a hidden summary takes no space.
        summaryView.visibility = if (parameters.showSummary) View.VISIBLE else View.GONE
        // With showAuthor, the byline uses the same article_byline format as the detail screen.
        // Without it, only the date is shown.
        bylineView.text = if (parameters.showAuthor) {
            context.getString(R.string.article_byline, article.author, article.date)
        } else {
            article.date
        }
    }

    /**
     * Carries the enriched loader's settings and the two display flags on top of the shared cell
     * look.
     */
    class EnrichedMetaCellUIParameters(
        widgetId: String,
        helper: UniversalWidgetUIParametersHelper,
        val uiParams: WidgetLoaderArticleEnrichedUiParams,
        val showSummary: Boolean,
        val showAuthor: Boolean
    ) : UniversalCellUIParameters(widgetId, helper)
}
