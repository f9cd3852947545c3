/*
 * Stand-in for the ad network's native ad view: the ad network is not rebuilt here, so a native
 * ad cell shows one solid block with the word "Ad".
 */
package com.obvizo.v2.modules.ads.views

import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.widget.TextView

import com.obvizo.gbuikit.utils.getDpToPx
import com.obvizo.v2.R

class GBNativeAdView(context: Context) : TextView(context) {

    init {
        setText(R.string.native_ad_label)
        gravity = Gravity.CENTER
        setBackgroundColor(Color.rgb(255, 224, 130))
        setTextColor(Color.rgb(66, 66, 66))
        minHeight = getDpToPx(80)
    }
}
