/*
 * Gson model for a "result" array of search data items; null when the key is absent.
 */
package com.drarorex.data.search

import com.drarorex.data.createList.searchItem.SearchDataItem
import com.google.gson.annotations.SerializedName

data class DataAddSearchItemResponse(
	@field:SerializedName("result")
	val searchDataResult: List<SearchDataItem>? = null
)
