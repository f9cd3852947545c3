package com.obvizo.gbuikit.styles

/**
 * A shadow: [opacity] goes from 0 to 1, [blurRadius], [offsetX] and [offsetY] are in dp
 */
class GBUIShadow(
    val position: ShadowPosition,
    val color: GBUIColor,
    val opacity: Float,
    val blurRadius: Int,
    val offsetX: Int,
    val offsetY: Int
) {
    /**
     * Each draw helper reports one of these through getShadowPosition.
     */
    enum class ShadowPosition { INTERNAL, EXTERNAL }
}
