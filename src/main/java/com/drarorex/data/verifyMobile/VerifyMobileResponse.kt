/*
 * Holds the reply to mobile verification, in which message and status may each be null.
 */
package com.drarorex.data.verifyMobile

import com.google.gson.annotations.SerializedName

data class VerifyMobileResponse(@field:SerializedName("message") val message: String? = null
,@field:SerializedName("status") val status: Int? = null
)
