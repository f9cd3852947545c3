package com.obvizo.gbuikit.drawing.data

/**
 * Which corners of a shape are rounded
 */
class GBUIShapeInfo {
    /**
     * Every corner defaults to rounded; UniversalCellView sets all four from the item.
     */
    var shapeOnTopLeft: Boolean = true
    var shapeOnTopRight: Boolean = true
    var shapeOnBottomLeft: Boolean = true
    var shapeOnBottomRight: Boolean = true
}
