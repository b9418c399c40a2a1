// Stands in for Place of com.google.android.libraries.places:places: what the place picker returns.
package com.google.android.libraries.places.api.model

import android.os.Parcelable
import com.google.android.gms.maps.model.LatLng
import kotlinx.parcelize.Parcelize

@Parcelize
data class Place(val id: String?, val name: String?, val latLng: LatLng?) : Parcelable {

    enum class Field { ID, NAME, LAT_LNG }
}
