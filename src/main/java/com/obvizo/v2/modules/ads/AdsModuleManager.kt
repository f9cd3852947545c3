package com.obvizo.v2.modules.ads

import com.obvizo.v2.core.settings.GBSettings

/**
 * Entry point of the ads module
 */
class AdsModuleManager private constructor() {

    private val bridge = AdsModuleBridge()

    /**
     * The module is on when modules.ads.enabled is true in the settings
     */
    fun isModuleActivated(): Boolean = GBSettings.obj("modules", "ads").optBoolean("enabled")

    fun getBridgeImplementation(): AdsModuleBridge = bridge

    companion object {
        /**
         * Created with the companion, so all callers share one bridge and one NativeAdsManager.
         */
        private val instance = AdsModuleManager()

        @JvmStatic
        fun getInstance(): AdsModuleManager = instance
    }
}
