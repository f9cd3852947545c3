package com.obvizo.v2.core.data.models.content

import java.io.Serializable

/**
 * An item of a content feed; items of a type the app does not show stay plain GBItems
 */
open class GBItem(val id: String) : Serializable
