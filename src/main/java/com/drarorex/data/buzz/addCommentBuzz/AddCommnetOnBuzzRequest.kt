/*
 * Mutable Gson body with comment text, a "shout_id" and a list of TaggedIdsItem, where the list
 * and its entries may be null.
 */
package com.drarorex.data.buzz.addCommentBuzz

import com.drarorex.data.comment.postcomment.TaggedIdsItem
import com.google.gson.annotations.SerializedName

data class AddCommnetOnBuzzRequest(
    @SerializedName("comment") var comment: String? = null,
    @SerializedName("shout_id") var shoutId: String? = null,
    @SerializedName("tagged_ids") var taggedIds: List<TaggedIdsItem?>? = null
)
