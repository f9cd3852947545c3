package com.obvizo.gbuikit.styles

/**
 * An RGB colour; its opacity is given beside it where it is used
 */
class GBUIColor(val rgb: Int)
