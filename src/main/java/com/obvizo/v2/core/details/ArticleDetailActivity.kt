/*
 * Shows one article full-screen from the Intent built by NavigationAndDetailsFactory. The item
 * list and the index select the article, and a scrolling vertical page shows its title, byline and
 * content.
 */
package com.obvizo.v2.core.details

import android.app.Activity
import android.os.Bundle
import android.util.TypedValue
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView

import com.obvizo.gbuikit.utils.getDpToPx
import com.obvizo.v2.R
import com.obvizo.v2.core.data.models.content.GBArticle
import com.obvizo.v2.core.data.models.content.GBItem

/**
 * The detail of the article at the Intent's index among its items: title, author and date, content
 */
class ArticleDetailActivity : Activity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // getSerializableExtra(String) is deprecated from API 33. The list comes back as
        // Serializable, so the cast cannot check the type of its elements.
        @Suppress("DEPRECATION", "UNCHECKED_CAST")
        val items = intent.getSerializableExtra(EXTRA_ITEMS) as List<GBItem>
        // The index defaults to 0 when the extra is missing. The item must be a GBArticle, or the
        // cast throws.
        val article = items[intent.getIntExtra(EXTRA_INDEX, 0)] as GBArticle
        val page = LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            // The 16 dp page padding is converted with the system density.
            val padding = getDpToPx(16)
            setPadding(padding, padding, padding, padding)
            addView(TextView(context).apply {
                text = article.title
                setTextSize(TypedValue.COMPLEX_UNIT_SP, 22f)
            })
            // The article_byline string is formatted with the author first, then the date.
            addView(TextView(context).apply { text = getString(R.string.article_byline, article.author, article.date) })
            addView(TextView(context).apply { text = article.content })
        }
        setContentView(ScrollView(this).apply { addView(page) })
    }

    companion object {
        /**
         * These keys are shared with NavigationAndDetailsFactory, which writes the extras read
         * here.
         */
        const val EXTRA_SECTION_ID = "sectionId"
        const val EXTRA_ITEMS = "items"
        const val EXTRA_INDEX = "index"
    }
}
