/*
 * Gson model that maps the JSON keys cast and crew to lists of CastCrewData; either list stays
 * null when its key is absent.
 */
package com.drarorex.data

import com.drarorex.data.categorydetails.CastCrewData
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class Credits(
        @Expose
        @SerializedName("cast")
        var cast: List<CastCrewData>? = null,
        @Expose
        @SerializedName("crew")
        var crew: List<CastCrewData>? = null
)
