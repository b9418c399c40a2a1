/*
 * Gson-mapped pair holding a dialling code and a mobile number string.
 */
package com.drarorex.data.login

import com.google.gson.annotations.SerializedName

data class PhoneData(
    @SerializedName("code") var code: String? = null,
    @SerializedName("mobile") var mobile: String? = null
)
