/*
 * Request body whose one field Gson writes under the JSON key "otp".
 */
package com.drarorex.data.editprofile

import com.google.gson.annotations.SerializedName

data class RequestVerifyOTP(
    @field:SerializedName("otp")
    var otp: String? = null

)
