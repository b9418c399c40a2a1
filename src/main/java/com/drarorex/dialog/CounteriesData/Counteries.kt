/*
 * Gson fills these nullable fields from one country's JSON keys; any key missing from the JSON
 * leaves its field null.
 */
package com.drarorex.dialog.CounteriesData

import com.google.gson.annotations.SerializedName

data class Counteries(

        @SerializedName("code") val code: String? = null,
        @SerializedName("timezones") val timezones: MutableList<String?>? = null,
        @SerializedName("name") val name: String? = null,
        @SerializedName("currencies") val currencies: MutableList<String?>? = null
)
