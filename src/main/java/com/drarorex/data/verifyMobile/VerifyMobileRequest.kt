/*
 * Carries a mobile number and country code, which Gson writes under matching JSON keys.
 */
package com.drarorex.data.verifyMobile

import com.google.gson.annotations.SerializedName

data class VerifyMobileRequest(@field:SerializedName("mobileNumber") val mobileNumber: String
,@field:SerializedName("countryCode") val countryCode: String
)
