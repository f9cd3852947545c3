package com.obvizo.gbuikit

import android.content.Context

/**
 * Entry point of the UI kit: holds the application context, set once by the app's Application class.
 */
object GBUIKit {
    /**
     * Reading it before the Application's onCreate has set it throws
     * UninitializedPropertyAccessException.
     */
    @JvmStatic
    lateinit var appContext: Context
}
