package com.obvizo.v2.core.data.models.content

/**
 * An article of a content feed
 */
class GBArticle(
    id: String,
    val title: String,
    val summary: String,
    val content: String,
    val author: String,
    val date: String
) : GBItem(id)
