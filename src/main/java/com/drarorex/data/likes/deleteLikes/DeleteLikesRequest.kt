/*
 * Same four nullable snake_case fields as LikeDislikeRequest, used to remove a like, but plain
 * Gson data with no Parcelable support.
 */
package com.drarorex.data.likes.deleteLikes

import com.google.gson.annotations.SerializedName

data class DeleteLikesRequest(
    @SerializedName("activity_id")
    var activity_id: String? = null,
    @SerializedName("activity_type")
    var activity_type: Int? = null,
    @SerializedName("post_id")
    var post_id: String? = null,
    @SerializedName("post_type")
    var post_type: Int? = null
)
