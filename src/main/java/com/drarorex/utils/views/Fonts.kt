package com.drarorex.utils.views

import android.content.Context
import android.graphics.Typeface

/**
 * Typefaces read from assets/fonts, each created once: the app's views ask for them on every
 * inflation.
 */
object Fonts {
    const val REGULAR = "fonts/KPSans-Regular.otf"
    const val BOLD = "fonts/KPSans-Bold.otf"

    private val cache = HashMap<String, Typeface>()

    fun get(context: Context, path: String): Typeface = synchronized(cache) {
        cache.getOrPut(path) { Typeface.createFromAsset(context.applicationContext.assets, path) }
    }
}
