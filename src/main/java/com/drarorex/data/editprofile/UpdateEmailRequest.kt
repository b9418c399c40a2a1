/*
 * Request body that Gson writes as one "email" key, with @field putting the name on the backing
 * field Gson reads.
 */
package com.drarorex.data.editprofile

import com.google.gson.annotations.SerializedName

data class UpdateEmailRequest(
    @field:SerializedName("email")
    var email: String? = null

)
