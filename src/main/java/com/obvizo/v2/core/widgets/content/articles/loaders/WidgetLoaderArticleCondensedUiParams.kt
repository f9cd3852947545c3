package com.obvizo.v2.core.widgets.content.articles.loaders

/**
 * The condensed template's own text settings: title size in sp and its max lines
 */
class WidgetLoaderArticleCondensedUiParams {
    /**
     * Fixed here, not read from the settings.
     */
    val titleTextSize: Float = 16f
    val titleMaxLines: Int = 2
}
