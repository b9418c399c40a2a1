/*
 * Gson response envelope with a status, a message and the LikeMinded payload under "data", all
 * nullable and read-only outside the class.
 */
package com.drarorex.data

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class LikeMindedResponse {

    @SerializedName("status")
    @Expose
    var status: Int? = null
        private set

    @SerializedName("message")
    @Expose
    var message: String? = null
        private set

    @SerializedName("data")
    @Expose
    var data: LikeMinded? = null
        private set
}
