/*
 * Immutable id and text pair with the same keys as TaggedIdsItem, but not Parcelable.
 */
package com.drarorex.data.comment.postcomment

import com.google.gson.annotations.SerializedName

data class ShoutTaggedIdsItem(
    @SerializedName("id") val id: String? = null,
    @SerializedName("text") val text: String? = null
)
