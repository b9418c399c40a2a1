/*
 * Request body that Gson serializes for one page of posts, with languageList sent under the JSON
 * key "language".
 */
package com.drarorex.data.onBoarding.getPostList

import com.google.gson.annotations.SerializedName

data class PostListMSBRequest(
    @SerializedName("page") var page: Int? = null,
    @SerializedName("type") var type: Int? = null,
    @SerializedName("language") var languageList: ArrayList<Int>? = null,
)
