package com.obvizo.v2.modules.ads

/**
 * What the ads module hands to the rest of the app
 */
class AdsModuleBridge {

    /**
     * There is one manager per bridge, and every call returns the same one.
     */
    private val nativeAdsManager = NativeAdsManager()

    fun getNativeAdsManagerInstance(): NativeAdsManager = nativeAdsManager
}
