package com.obvizo.v2.modules.ads.data

/**
 * The data of a native ad cell: marks the place of an ad among a widget's cells
 */
class GBNativeAdSlot
