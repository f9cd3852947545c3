package com.obvizo.v2.core.common.cell_parameters

/**
 * Paddings in px
 */
class UniversalPadding(val paddingLeft: Int, val paddingTop: Int, val paddingRight: Int, val paddingBottom: Int)
