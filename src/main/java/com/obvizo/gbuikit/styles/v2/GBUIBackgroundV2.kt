package com.obvizo.gbuikit.styles.v2

import com.obvizo.gbuikit.styles.GBUIColor
import com.obvizo.gbuikit.styles.GBUIGradient
import com.obvizo.gbuikit.styles.GBUIImage

/**
 * A background style: a colour with its opacity (0 to 1), and optionally an image and a gradient
 */
class GBUIBackgroundV2(
    val color: GBUIColor,
    val opacity: Float = 1f,
    val image: GBUIImage? = null,
    val gradient: GBUIGradient? = null
)
