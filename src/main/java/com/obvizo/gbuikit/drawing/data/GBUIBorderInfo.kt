package com.obvizo.gbuikit.drawing.data

/**
 * Which sides of a shape get a border
 */
class GBUIBorderInfo {
    /**
     * Every side defaults to true; UniversalCellView overrides only top and bottom.
     */
    var drawLeft: Boolean = true
    var drawTop: Boolean = true
    var drawRight: Boolean = true
    var drawBottom: Boolean = true
}
