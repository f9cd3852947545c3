package com.obvizo.gbuikit.styles

/**
 * A shape with rounded corners; the radius is in dp
 */
class GBUIShape(val radius: Int)
