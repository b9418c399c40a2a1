/*
 * Mutable Gson body linking a "referenceid" to a "list_id", with a numeric type and optional
 * comment.
 */
package com.drarorex.data.categorydetails

import com.google.gson.annotations.SerializedName

data class BookmarkRequest(
    @SerializedName("referenceid") var referenceid: String? = null,
    @SerializedName("list_id") var listId: String? = null,
    @SerializedName("type") var type: Int? = null,
    @SerializedName("comment") var comment: String? = null
)
