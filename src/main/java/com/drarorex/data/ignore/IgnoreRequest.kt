/*
 * Gson body that carries post_id and user_id as mutable nullable strings.
 */
package com.drarorex.data.ignore

import com.google.gson.annotations.SerializedName

data class IgnoreRequest(

    @SerializedName("post_id")
    var postId: String?=null,

    @SerializedName("user_id")
    var userId: String?=null
)
