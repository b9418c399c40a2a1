/*
 * Holds one parsed response envelope, with status, counts and message at the top level. Its data
 * is a single PostEditComment object rather than a list.
 */
package com.drarorex.data.superHeroCommunity

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class CommentsOnFeedback {
    @SerializedName("status")
    @Expose
    val status: Int? = null

    @SerializedName("total_count")
    @Expose
    val totalCount: Int? = null

    @SerializedName("total_members_count")
    @Expose
    val totalMembersCount: Int? = null

    @SerializedName("count")
    @Expose
    val count: Int? = null

    @SerializedName("message")
    @Expose
    val message: String? = null

    @SerializedName("data")
    @Expose
    val data: PostEditComment? = null
}
