/*
 * At process start, gives the UI kit its context and loads settings, before any activity runs.
 */
package com.obvizo.v2

import android.app.Application

import com.obvizo.gbuikit.GBUIKit
import com.obvizo.v2.core.settings.GBSettings

class GBApplication : Application() {

    override fun onCreate() {
        super.onCreate()
        GBUIKit.appContext = this
        GBSettings.loadFromAssets(this)
    }
}
