/*
 * Mutable Gson body for a new list: post reference ids of any type, a location as a list of
 * Doubles, category, description, name and cover picture.
 */
package com.drarorex.data.createList.addList

import com.google.gson.annotations.SerializedName

data class AddListRequest(
    @SerializedName("posts_reference_ids") var postsReferenceIds: List<Any?>? = null,
    @SerializedName("location") var location: List<Double>? = null,
    @SerializedName("category") var category: Int? = null,
    @SerializedName("description") var description: String? = null,
    @SerializedName("name") var name: String? = null,
    @SerializedName("cover_pic") var coverPic: String? = null
)
