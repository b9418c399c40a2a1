package com.drarorex.ui

import android.os.Bundle

import com.drarorex.utils.Utils

/**
 * Sends eventName with the bundle's entries as its properties.
 */
internal suspend fun logFirebaseAnalytics(eventName: String, bundle: Bundle?) {
    Utils.logFireBaseEvents(eventName, bundle)
}
