/*
 * Models one comment or post from JSON and mixes Gson-mapped fields with unannotated fields that
 * keep local state. Identifiers, timestamps, is_deleted and comment_data have private setters, so
 * Kotlin code can only read them. Text, counters, images and tagged ids stay writable.
 */
package com.drarorex.data.superHeroCommunity

import com.drarorex.data.newadminlist.TaggedIdsItem
import com.drarorex.data.newadminlist.getshoutslist.CommentsDataItem
import com.drarorex.data.newadminlist.getshoutslist.UserData
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class SuperHeroComment {
    @Expose
    @SerializedName("is_liked")
    var isLiked: Int? = null
    /**
     * This field, like comment_count, valuepart and lineCount, has no annotations. Their starting
     * values come from the initializers, which run in the no-argument constructor Gson uses:
     * false, 0, null and 2.
     */
    var isReadMoreClicked = false

    @Expose
    @SerializedName("like_count")
    var likeCount: Int? = null
    var comment_count = 0

    @Expose
    @SerializedName("created_at")
    var createdAt: String? = null
        private set

    @Expose
    @SerializedName("updated_at")
    var updatedAt: String? = null
        private set

    @Expose
    @SerializedName("rated_at")
    var ratedAt: String? = null
        private set

    @Expose
    @SerializedName("_id")
    var id: String? = null
        private set

    @Expose
    @SerializedName("userData")
    val userData: UserData? = null

    @Expose
    @SerializedName("user_id")
    val userId: String? = null

    @Expose
    @SerializedName("__v")
    val v: Int? = null

    @SerializedName("images")
    var images: ArrayList<String>? = null

    @Expose
    @SerializedName("tagged_ids")
    var taggedIds: List<TaggedIdsItem?>? = null

    @Expose
    @SerializedName("commentsData")
    var commentsData: List<CommentsDataItem>? = null

    @Expose
    @SerializedName("text")
    var text: String? = null

    @Expose
    @SerializedName("comment_data")
    var comnentDataOnFeedback: List<CommentsDataItem>? = null
        private set

    @Expose
    @SerializedName("is_deleted")
    var isDeleted: Int? = null
        private set

    var valuepart: String? = null

    var lineCount = 2
}
