// Stands in for PlacesClient and its request/response types of com.google.android.libraries.places:places
// (the served 6.x dropped this API). No network here: searches find no predictions and a place id is not found.
package com.google.android.libraries.places.api.net

import com.google.android.gms.common.api.ApiException
import com.google.android.gms.common.api.CommonStatusCodes
import com.google.android.gms.common.api.Status
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.android.libraries.places.api.model.AutocompletePrediction
import com.google.android.libraries.places.api.model.AutocompleteSessionToken
import com.google.android.libraries.places.api.model.Place

interface PlacesClient {
    fun findAutocompletePredictions(request: FindAutocompletePredictionsRequest): Task<FindAutocompletePredictionsResponse>
    fun fetchPlace(request: FetchPlaceRequest): Task<FetchPlaceResponse>
}

internal object OfflinePlacesClient : PlacesClient {
    /**
     * Always an empty list here, whatever the query; Places asks its server for matching
     * predictions.
     */
    override fun findAutocompletePredictions(request: FindAutocompletePredictionsRequest) =
        Tasks.forResult(FindAutocompletePredictionsResponse(emptyList()))

    /**
     * Always fails with NETWORK_ERROR here; Places fetches the requested fields of the place from
     * its server.
     */
    override fun fetchPlace(request: FetchPlaceRequest): Task<FetchPlaceResponse> =
        Tasks.forException(ApiException(Status(CommonStatusCodes.NETWORK_ERROR)))
}

class FindAutocompletePredictionsRequest private constructor(val query: String?, val sessionToken: AutocompleteSessionToken?) {
    class Builder {
        private var query: String? = null
        private var token: AutocompleteSessionToken? = null
        fun setQuery(query: String?) = apply { this.query = query }
        fun setSessionToken(token: AutocompleteSessionToken?) = apply { this.token = token }
        fun build() = FindAutocompletePredictionsRequest(query, token)
    }

    companion object {
        @JvmStatic
        fun builder() = Builder()
    }
}

class FindAutocompletePredictionsResponse(val autocompletePredictions: List<AutocompletePrediction>)

class FetchPlaceRequest private constructor(val placeId: String, val placeFields: List<Place.Field>) {
    companion object {
        @JvmStatic
        fun newInstance(placeId: String, placeFields: List<Place.Field>) = FetchPlaceRequest(placeId, placeFields)
    }
}

class FetchPlaceResponse(val place: Place)
