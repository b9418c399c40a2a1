/*
 * Holds a response envelope whose data is a single ParticularFeedbackData, bringing its nested
 * UserId and both comment lists. Data has a private setter, so Kotlin callers can only read it.
 */
package com.drarorex.data.superHeroCommunity

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class SuperHeroDataCommentOnComment {
    @Expose
    @SerializedName("status")
    val status: Int? = null

    @Expose
    @SerializedName("total_count")
    val totalCount: Int? = null

    @Expose
    @SerializedName("total_members_count")
    val totalMembersCount: Int? = null

    @Expose
    @SerializedName("count")
    val count: Int? = null

    @Expose
    @SerializedName("message")
    val message: String? = null

    @Expose
    @SerializedName("data")
    var data: ParticularFeedbackData? = null
        private set
}
