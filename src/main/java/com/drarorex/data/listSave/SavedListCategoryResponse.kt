/*
 * Gson-mapped reply pairing a count with the list of saved-list DataItem entries.
 */
package com.drarorex.data.listSave

import com.google.gson.annotations.SerializedName

data class SavedListCategoryResponse(
    @SerializedName("count") val count: Int? = null,
    @SerializedName("data") val data: List<DataItem>? = null
)
