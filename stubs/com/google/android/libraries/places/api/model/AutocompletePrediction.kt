// Stands in for AutocompletePrediction and AutocompleteSessionToken of com.google.android.libraries.places:places.
package com.google.android.libraries.places.api.model

import android.text.SpannableString
import android.text.style.CharacterStyle
import java.util.UUID

class AutocompletePrediction(val placeId: String, private val primary: String, private val secondary: String) {
    /**
     * The style is ignored here; Places applies it to the text matching the query.
     */
    fun getPrimaryText(style: CharacterStyle?) = SpannableString(primary)
    fun getSecondaryText(style: CharacterStyle?) = SpannableString(secondary)
}

class AutocompleteSessionToken private constructor(private val id: String) {
    override fun toString() = id

    companion object {
        @JvmStatic
        fun newInstance() = AutocompleteSessionToken(UUID.randomUUID().toString())
    }
}
