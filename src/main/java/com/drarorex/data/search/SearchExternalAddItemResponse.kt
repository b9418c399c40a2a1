/*
 * Gson envelope wrapping the added-item payload under the "data" key.
 */
package com.drarorex.data.search

import com.google.gson.annotations.SerializedName

data class SearchExternalAddItemResponse(
	@field:SerializedName("data")
	val data: DataAddSearchItemResponse? = null
)
