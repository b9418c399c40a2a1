/*
 * Gson model of a single shout, with its text, its author as a nested ShoutUserId, tagged users,
 * an image list and an update time.
 */
package com.drarorex.data.categorydetails

import com.drarorex.data.comment.postcomment.TaggedIdsItem
import com.google.gson.annotations.SerializedName

/**
 * The comment and like counters, the like flag (an Int, not a Boolean) and the text are var, so
 * they can change on an existing instance, while the rest stay fixed after parsing.
 */
data class ShoutsItem(

        @field:SerializedName("comment_count")
        var commentCount: Int? = null,

        @field:SerializedName("tagged_ids")
        val taggedIds: List<TaggedIdsItem>? = null,

        @field:SerializedName("updated_at")
        val updatedAt: String? = null,

        @field:SerializedName("user_id")
        val userId: ShoutUserId? = null,

        @field:SerializedName("_id")
        val id: String? = null,

        @field:SerializedName("shout")
        var shout: String? = null,

        @field:SerializedName("is_liked")
        var isLiked: Int? = null,

        @field:SerializedName("like_count")
        var likeCount: Int? = null,

        @field:SerializedName("images")
        val images: ArrayList<String>? = null
)
