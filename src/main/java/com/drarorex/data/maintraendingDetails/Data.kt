/*
 * Holds one list's details as Gson decodes them from JSON. Each property is bound to its wire key
 * through SerializedName, and each is nullable with a null default, so a key the payload omits
 * stays null.
 */
package com.drarorex.data.maintraendingDetails

import com.drarorex.data.collection.ReviewDataItem
import com.drarorex.data.trendingListDetail.TaggedUsersItem
import com.google.gson.annotations.SerializedName

/**
 * Property names need not match keys: articleUrl reads "list_url", id reads "_id", and
 * listShareLink keeps a camelCase key unlike the snake_case rest. Flags such as is_bookmarked
 * arrive as Int, not Boolean.
 */
data class Data(

    @SerializedName("list_category")
    val listCategory: Int? = null,

    @SerializedName("list_description")
    val listDescription: String? = null,

    @SerializedName("tagged_users")
    val taggedUsers: List<TaggedUsersItem>? = null,

    @SerializedName("list_pic")
    val listPic: String? = null,

    @SerializedName("count")
    val count: Int? = null,

    @SerializedName("list_data")
    val listData: List<ReviewDataItem>? = null,

    @SerializedName("list_name")
    val listName: String? = null,

    @SerializedName("distance_unit")
    val distanceUnit: Int? = null,

    @SerializedName("rating_count")
    val ratingCount: Int? = null,

    @SerializedName("listShareLink")
    val listShareLink: String? = null,

    @SerializedName("author")
    val author: String? = null,

    @SerializedName("is_bookmarked")
    val isBookmarked: Int? = null,

    @SerializedName("list_url")
    val articleUrl: String? = null,

    @SerializedName("_id")
    val id: String? = null
)
