// Stands in for Places of com.google.android.libraries.places:places (the served 6.x lacks this API; no network here).
package com.google.android.libraries.places.api

import android.content.Context
import java.util.Locale

object Places {
    private var apiKey: String? = null

    fun isInitialized() = apiKey != null

    @Suppress("UNUSED_PARAMETER")
    fun initialize(context: Context, apiKey: String, locale: Locale? = null) {
        this.apiKey = apiKey
    }

    @Suppress("UNUSED_PARAMETER")
    fun createClient(context: Context): com.google.android.libraries.places.api.net.PlacesClient {
        check(isInitialized()) { "Places must be initialized first" }
        return com.google.android.libraries.places.api.net.OfflinePlacesClient
    }
}
