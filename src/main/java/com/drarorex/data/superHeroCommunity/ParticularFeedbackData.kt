/*
 * Models a single feedback item parsed from JSON, with its author as a nested UserId and two
 * comment lists read from different keys. The like and comment counters, tagged ids, text and
 * images can be written from Kotlin. The identifiers, timestamps, author and both comment lists
 * have private setters, and the class has no code of its own that sets them, so only
 * deserialization fills them.
 */
package com.drarorex.data.superHeroCommunity

import com.drarorex.data.newadminlist.TaggedIdsItem
import com.drarorex.data.newadminlist.getshoutslist.CommentsDataItem
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class ParticularFeedbackData {

    @Expose
    @SerializedName("is_liked")
    var isLiked: Int? = null

    @Expose
    @SerializedName("like_count")
    var likeCount: Int? = null

    @Expose
    @SerializedName("comment_count")
    var commentCount: Int? = null

    @Expose
    @SerializedName("updated_at")
    var updatedAt: String? = null
        private set

    @Expose
    @SerializedName("feedback_id")
    var feedbackId: String? = null
        private set

    @Expose
    @SerializedName("_id")
    var id: String? = null
        private set

    @Expose
    @SerializedName("user_id")
    var userId: UserId? = null
        private set

    @Expose
    @SerializedName("tagged_ids")
    var taggedIds: List<TaggedIdsItem?>? = null

    /**
     * Filled from the "commentsData" key. It is separate from commentData below, which reads
     * "comment_data", although both hold CommentsDataItem.
     */
    @Expose
    @SerializedName("commentsData")
    var commentDataForFeedback: List<CommentsDataItem>? = null
        private set

    @Expose
    @SerializedName("comment_data")
    var commentData: List<CommentsDataItem>? = null
        private set

    @Expose
    @SerializedName("text")
    var text: String? = null

    @Expose
    @SerializedName("images")
    var images: ArrayList<String>? = null

    get() {
        return field
    }
}
