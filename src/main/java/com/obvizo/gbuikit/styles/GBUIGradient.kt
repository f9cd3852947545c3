package com.obvizo.gbuikit.styles

/**
 * A gradient towards [color] along [angle] degrees (0 goes left to right, 90 bottom to top)
 */
class GBUIGradient(val color: GBUIColor, val angle: Int) {

    /**
     * GradientDrawable only has orientations for multiples of 45 degrees
     */
    fun isValid(): Boolean = angle % 45 == 0
}
