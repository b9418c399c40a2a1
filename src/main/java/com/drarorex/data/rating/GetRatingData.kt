/*
 * A user's existing rating: Int score, review text, image strings and tagged ids. The
 * TaggedIdsItem here is the postcomment type, not the newadminlist one.
 */
package com.drarorex.data.rating

import com.drarorex.data.comment.postcomment.TaggedIdsItem
import com.google.gson.annotations.SerializedName

data class GetRatingData(
	@field:SerializedName("rating")
	val rating: Int? = null,
	@field:SerializedName("review")
	val review: String? = null,
	@field:SerializedName("images")
	val images: List<String>? = null,
	@field:SerializedName("tagged_ids")
	val taggedIds: List<TaggedIdsItem>? = null
)
