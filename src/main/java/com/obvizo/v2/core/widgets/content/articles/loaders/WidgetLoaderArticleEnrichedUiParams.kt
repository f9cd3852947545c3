package com.obvizo.v2.core.widgets.content.articles.loaders

/**
 * The enriched template's own text settings: title size in sp and its max lines
 */
class WidgetLoaderArticleEnrichedUiParams {
    /**
     * Fixed here, not read from the settings.
     */
    val titleTextSize: Float = 20f
    val titleMaxLines: Int = 3
}
