/*
 * Holds one mobile number, serialized by Gson under the key mobileNumber.
 */
package com.drarorex.data.phoneContactFollow

import com.google.gson.annotations.SerializedName

data class InviteMobile(
    @SerializedName("mobileNumber")
    var mobileNumber: String
)
