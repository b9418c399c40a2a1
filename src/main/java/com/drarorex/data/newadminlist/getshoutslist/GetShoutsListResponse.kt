/*
 * Wraps a Gson-parsed shouts list reply: the DataItem entries plus count, total_count, message and
 * status.
 */
package com.drarorex.data.newadminlist.getshoutslist

import com.google.gson.annotations.SerializedName

/**
 * All fields are nullable vals, so callers must null-check data before iterating it.
 */
data class GetShoutsListResponse(

	@field:SerializedName("data")
	val data: List<DataItem>? = null,

	@field:SerializedName("total_count")
	val totalCount: Int? = null,

	@field:SerializedName("count")
	val count: Int? = null,

	@field:SerializedName("message")
	val message: String? = null,

	@field:SerializedName("status")
	val status: Int? = null
)
