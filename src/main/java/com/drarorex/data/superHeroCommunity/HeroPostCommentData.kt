/*
 * Holds a response envelope whose data is one SuperHeroComment. Every field is a val with a null
 * default, and Gson fills them by reflection, so Kotlin code can read them but never reassign
 * them.
 */
package com.drarorex.data.superHeroCommunity

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class HeroPostCommentData {
     @Expose @SerializedName("message") val message: String? = null
    @SerializedName("status") @Expose val status: Int? = null

    @SerializedName("total_count") @Expose
    val totalCount: Int? = null

    @Expose @SerializedName("total_members_count") val totalMembersCount: Int? = null
    @Expose @SerializedName("count")
    val count: Int? = null

    @Expose @SerializedName("data") val data: SuperHeroComment? = null
}
