/*
 * Request body whose only field Gson writes under the "profile_pic" JSON key.
 */
package com.drarorex.data.editprofile

import com.google.gson.annotations.SerializedName

data class UpdateProfilePicRequest(

    @SerializedName("profile_pic")
    var profilePic: String? = null
)
