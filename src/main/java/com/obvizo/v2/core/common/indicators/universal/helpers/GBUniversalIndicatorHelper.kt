package com.obvizo.v2.core.common.indicators.universal.helpers

/**
 * Holds the indicator a cell shows
 */
class GBUniversalIndicatorHelper(indicator: GBWidgetIndicatorHelper)
