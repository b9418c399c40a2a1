// Stands in for Autocomplete of com.google.android.libraries.places:places: the picker's request and result Intents.
package com.google.android.libraries.places.widget

import android.content.Context
import android.content.Intent
import com.google.android.gms.common.api.CommonStatusCodes
import com.google.android.gms.common.api.Status
import com.google.android.libraries.places.api.model.Place
import com.google.android.libraries.places.widget.model.AutocompleteActivityMode

object Autocomplete {
    /** The picker activity handles this action within the app's own package. */
    const val ACTION_AUTOCOMPLETE = "com.google.android.libraries.places.widget.AUTOCOMPLETE"
    const val EXTRA_MODE = "places_mode"
    const val EXTRA_FIELDS = "places_fields"

    /** The picker puts the chosen Place here on RESULT_OK ... */
    const val EXTRA_PLACE = "places_place"

    /** ... and the failure's Status here on AutocompleteActivity.RESULT_ERROR. */
    const val EXTRA_STATUS = "places_status"

    class IntentBuilder(private val mode: AutocompleteActivityMode, private val fields: List<Place.Field>) {
        fun build(context: Context): Intent = Intent(ACTION_AUTOCOMPLETE)
            .setPackage(context.packageName)
            .putExtra(EXTRA_MODE, mode)
            .putExtra(EXTRA_FIELDS, ArrayList(fields))
    }

    fun getPlaceFromIntent(intent: Intent): Place? = intent.getParcelableExtra(EXTRA_PLACE)

    fun getStatusFromIntent(intent: Intent): Status =
        intent.getParcelableExtra(EXTRA_STATUS) ?: Status(CommonStatusCodes.ERROR)
}
