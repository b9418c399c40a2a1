/*
 * Gson request body that carries the chosen distance unit under "distance_unit".
 */
package com.drarorex.data.distanceUnit

import com.google.gson.annotations.SerializedName

data class DistanceUnitRequest(
    @SerializedName("distance_unit")
    var distanceUnit: Int? = null)
