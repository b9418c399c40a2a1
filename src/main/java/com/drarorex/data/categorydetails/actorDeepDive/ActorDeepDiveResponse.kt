/*
 * Wraps a list of actor records with count, pagination total, message and status fields; each is
 * nullable and defaults to null when its key is absent.
 */
package com.drarorex.data.categorydetails.actorDeepDive

import com.google.gson.annotations.SerializedName

data class ActorDeepDiveResponse(

	@field:SerializedName("total_count_for_pagination")
	val totalCountForPagination: Int? = null,

	@field:SerializedName("data")
	val data: List<ActorDeepDiveDataItem>? = null,

	@field:SerializedName("count")
	val count: Int? = null,

	@field:SerializedName("message")
	val message: String? = null,

	@field:SerializedName("status")
	val status: Int? = null
)
