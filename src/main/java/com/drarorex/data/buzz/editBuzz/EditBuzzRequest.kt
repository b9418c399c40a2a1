/*
 * Mutable Gson body with new "shout" text, its "shout_id", tagged ids and a list of image strings,
 * each field nullable.
 */
package com.drarorex.data.buzz.editBuzz

import com.drarorex.data.comment.postcomment.TaggedIdsItem
import com.google.gson.annotations.SerializedName

data class EditBuzzRequest(
    @SerializedName("shout") var shout: String? = null,
    @SerializedName("shout_id") var shoutId: String? = null,
    @SerializedName("tagged_ids") var taggedIds: List<TaggedIdsItem?>? = null,
    @SerializedName("images") var images: List<String>? = null
)
