/*
 * Holds a list response with top-level status, counts and message. It also carries a userDetail
 * object typed as UserId and a data list of SuperHeroComment objects.
 */
package com.drarorex.data.superHeroCommunity

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class SuperHeroData {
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

    /**
     * userDetail and data have private setters, so only Gson's reflection fills them, and a key
     * missing from the JSON leaves them null.
     */
    @Expose
    @SerializedName("userDetail")
    var userDetail: UserId? = null
        private set
    @Expose
    @SerializedName("data")
    var data: List<SuperHeroComment>? = null
        private set
}
