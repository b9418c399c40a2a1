// Stands in for PlaceAutocomplete of the old com.google.android.gms:play-services-places (not served): reads the picker's error.
package com.google.android.gms.location.places.ui

import android.content.Context
import android.content.Intent
import com.google.android.gms.common.api.CommonStatusCodes
import com.google.android.gms.common.api.Status
import com.google.android.libraries.places.widget.Autocomplete
import com.google.android.libraries.places.widget.AutocompleteActivity

object PlaceAutocomplete {
    const val RESULT_ERROR = AutocompleteActivity.RESULT_ERROR

    fun getStatus(@Suppress("UNUSED_PARAMETER") context: Context?, intent: Intent?): Status =
        intent?.let { Autocomplete.getStatusFromIntent(it) } ?: Status(CommonStatusCodes.ERROR)
}
