/*
 * Recommendation reference: its _id, an Int type and the reference_id of the item it points to.
 */
package com.drarorex.data.notification

import com.google.gson.annotations.SerializedName

data class RecommendationId(
	@field:SerializedName("_id")
	val id: String? = null,
	@field:SerializedName("type")
	val type: Int? = null,
	@field:SerializedName("reference_id")
	val referenceId: String? = null
)
