/*
 * Gson-mapped saved-list entry with its id, name, picture, category, count and author. userData is
 * a nullable list whose elements may themselves be null, so callers must check both levels.
 */
package com.drarorex.data.listSave

import com.google.gson.annotations.SerializedName

data class DataItem(
    @SerializedName("_id") val id: String? = null,
    @SerializedName("name") val name: String? = null,
    @SerializedName("pic") val pic: String? = null,
    @SerializedName("category") val category: Int? = null,
    @SerializedName("count") val count: Int? = null,
    @SerializedName("author") val author: String? = null,
    @SerializedName("userData") val userData: List<UserData?>? = null
)
