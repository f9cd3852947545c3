package com.obvizo.v2.core.common.indicators.universal.helpers

/**
 * The indicator of a widget's cell
 */
class GBWidgetIndicatorHelper
