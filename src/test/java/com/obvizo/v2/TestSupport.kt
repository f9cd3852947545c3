package com.obvizo.v2

import android.os.Looper
import android.view.View
import android.view.ViewGroup

import com.obvizo.v2.core.common.views.cells.universal.UniversalCellView
import com.obvizo.v2.core.settings.GBSettings

import org.json.JSONObject
import org.junit.Assert.assertTrue
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * Runs the main looper until [condition] holds, while the loaders fetch their feeds on their own threads
 */
fun waitUntil(condition: () -> Boolean) {
    // The wait is capped at 10 seconds.
    val end = System.currentTimeMillis() + 10_000
    while (!condition()) {
        assertTrue("timed out", System.currentTimeMillis() < end)
        Thread.sleep(10)
        // idle() runs the tasks the loaders posted to the paused main looper.
        shadowOf(Looper.getMainLooper()).idle()
    }
}

/**
 * Loads the shipped settings, changed by [edit] (which gets the "gbsettings" object)
 */
fun loadSettings(edit: (JSONObject) -> Unit) {
    // Each call starts from a fresh read of the asset, so edits from an earlier call are not part
    // of this one.
    val json = JSONObject(RuntimeEnvironment.getApplication().assets.open("settings.json").reader().readText())
    edit(json.getJSONObject("gbsettings"))
    GBSettings.load(json.toString())
}

fun ViewGroup.childList(): List<View> = (0 until childCount).map { getChildAt(it) }

/**
 * Throws ClassCastException if any child is not a UniversalCellView.
 */
fun ViewGroup.cellTypes(): List<Int> = childList().map { (it as UniversalCellView).item.type }
