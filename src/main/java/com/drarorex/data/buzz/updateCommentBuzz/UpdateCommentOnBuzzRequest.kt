/*
 * Mutable Gson body with new comment text, the "comment_id" it targets and tagged ids; unlike
 * AddCommnetOnBuzzRequest it names a comment, not a shout.
 */
package com.drarorex.data.buzz.updateCommentBuzz

import com.drarorex.data.comment.postcomment.TaggedIdsItem
import com.google.gson.annotations.SerializedName

data class UpdateCommentOnBuzzRequest(
    @SerializedName("comment") var comment: String? = null,
    @SerializedName("comment_id") var commentId: String? = null,
    @SerializedName("tagged_ids") var taggedIds: List<TaggedIdsItem?>? = null
)
