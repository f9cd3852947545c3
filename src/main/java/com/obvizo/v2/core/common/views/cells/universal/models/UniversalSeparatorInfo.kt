package com.obvizo.v2.core.common.views.cells.universal.models

/**
 * A 1 px line of [color] below a cell, at the cell's bottom - [topOffset], from [leftOffset] to its width - [rightOffset]
 */
class UniversalSeparatorInfo(val color: Int, val topOffset: Int, val rightOffset: Int, val leftOffset: Int)
