/*
 * Gson response with status, message and an AddListData object under "data".
 */
package com.drarorex.data.createList.addList

import com.google.gson.annotations.SerializedName

data class AddListResponse(
    @SerializedName("status") val status: Int? = null,
    @SerializedName("message") val message: String? = null,
    @SerializedName("data") val data: AddListData? = null
)
