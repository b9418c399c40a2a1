/*
 * Gson-mapped reply wrapping one NetworkData object and a status code.
 */
package com.drarorex.data.networkDetail

import com.google.gson.annotations.SerializedName

data class NetworkResponse(
	@field:SerializedName("data")
	val data: NetworkData? = null,
	@field:SerializedName("status")
	val status: Int? = null
)
