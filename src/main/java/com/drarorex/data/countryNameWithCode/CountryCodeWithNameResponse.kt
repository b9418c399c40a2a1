/*
 * Gson model for a reply holding a numeric status and a list of country entries; missing keys
 * leave fields null.
 */
package com.drarorex.data.countryNameWithCode

import com.google.gson.annotations.SerializedName

data class CountryCodeWithNameResponse (

    @SerializedName("status"         )
    val status : Int?                      = null,
    @SerializedName("data"           )
    val data   : ArrayList<CountryCodeWithNameResponseData>? = null

)
