/*
 * Carries nullable activity and post identifiers with their integer type codes, each given its
 * snake_case JSON key through Gson annotations.
 */
package com.drarorex.data.newadminlist

import com.google.gson.annotations.SerializedName

data class AdminListRequest(

    @SerializedName("activity_id") var activityId: String? = null,
    @SerializedName("activity_type") var activityType: Int? = null,
    @SerializedName("post_id") var postId: String? = null,
    @SerializedName("post_type") var postType: Int? = null

)
