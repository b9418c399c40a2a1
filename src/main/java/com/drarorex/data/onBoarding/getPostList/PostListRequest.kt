/*
 * Request body for one page of posts by location and type; lng is sent under the JSON key "long",
 * not "lng".
 */
package com.drarorex.data.onBoarding.getPostList

import com.google.gson.annotations.SerializedName

data class PostListRequest(
    @SerializedName("page") var page: Int? = null,
    @SerializedName("lat") var lat: Double? = null,
    @SerializedName("long") var lng: Double? = null,
    @SerializedName("type") var type: Int? = null
)
