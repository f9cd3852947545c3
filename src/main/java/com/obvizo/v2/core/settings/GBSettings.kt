package com.obvizo.v2.core.settings

import android.content.Context

import org.json.JSONObject

/**
 * The app's settings: the "gbsettings" object of assets/settings.json, loaded once by the Application class
 */
object GBSettings {

    /**
     * Empty until load, so obj returns empty objects before then.
     */
    private var gbsettings = JSONObject()

    fun load(json: String) {
        // Throws JSONException when the text isn't JSON or lacks "gbsettings"; the previous
        // settings then stay.
        gbsettings = JSONObject(json).getJSONObject("gbsettings")
    }

    fun loadFromAssets(context: Context) {
        load(context.assets.open("settings.json").bufferedReader().use { it.readText() })
    }

    /**
     * The object at [path] under "gbsettings", or an empty one when a part of the path is missing
     */
    fun obj(vararg path: String): JSONObject =
        path.fold(gbsettings) { current, key -> current.optJSONObject(key) ?: JSONObject() }
}
