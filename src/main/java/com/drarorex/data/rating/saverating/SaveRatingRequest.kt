/*
 * Carries the body of a save-rating request, serialized by Gson with each JSON key taken from the
 * field annotation, so renaming a property leaves its key unchanged.
 */
package com.drarorex.data.rating.saverating

import com.drarorex.data.comment.postcomment.TaggedIdsItem
import com.google.gson.annotations.SerializedName

/**
 * Every property is a nullable var defaulting to null, so an empty instance can be built first and
 * filled in later.
 */
data class SaveRatingRequest(

	@field:SerializedName("review")
	var review: String? = null,

	@field:SerializedName("rating")
	var rating: Int? = null,

	@field:SerializedName("type")
	var type: Int? = null,

	@field:SerializedName("referenceid")
	var referenceid: String? = null,

	@field:SerializedName("tagged_ids")
	var taggedIds: List<TaggedIdsItem>? = null,

	@field:SerializedName("images")
	var images: List<String>? = null
)
