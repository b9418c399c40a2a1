/*
 * Pairs a code with a mobile number, both non-null, for Gson JSON mapping.
 */
package com.drarorex.data.chooseLogin

import com.google.gson.annotations.SerializedName

data class ChooseLoginPhoneData(

    @SerializedName("code")
    val code: String,

    @SerializedName("mobile")
    val mobile: String
)
