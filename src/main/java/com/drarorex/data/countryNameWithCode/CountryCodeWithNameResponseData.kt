/*
 * Gson model for one country entry with name, dial code, code and mobile as strings; every field
 * is nullable and stays null when its key is absent.
 */
package com.drarorex.data.countryNameWithCode

import com.google.gson.annotations.SerializedName

data class CountryCodeWithNameResponseData(

    @SerializedName("name"            ) val name           : String? = null,
    @SerializedName("dial_code"       ) val dial_code      : String? = null,
    @SerializedName("code"            ) val code           : String? = null,
    @SerializedName("mobile"          ) val mobile         : String? = null
)
