/*
 * Request body naming the reference_id and the Int type of the rating to delete.
 */
package com.drarorex.data.rating.deleterating

import com.google.gson.annotations.SerializedName

data class DeleteRatingRequest(
	@field:SerializedName("reference_id")
	var referenceid: String? = null,
	@field:SerializedName("type")
	var type: Int? = null
)
