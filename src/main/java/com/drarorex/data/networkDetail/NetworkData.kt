/*
 * Gson-mapped counts of followers, following and pending, each nullable when the key is absent.
 */
package com.drarorex.data.networkDetail

import com.google.gson.annotations.SerializedName

data class NetworkData(
	@field:SerializedName("followers")
	val followers: Int? = null,
	@field:SerializedName("following")
	val following: Int? = null,
	@field:SerializedName("pending")
	val pending: Int? = null
)
