/*
 * One Gson-mapped entry; the JSON "data" key holds its string value, and "selected" maps to
 * isSelected.
 */
package com.drarorex.data.cuisines

import com.google.gson.annotations.SerializedName

data class DataItem(

    @SerializedName("data") val data: String? = null,

    @SerializedName("id") val id: Int? = null,

    @SerializedName("selected") val isSelected: Boolean? = null

)
