/*
 * Holds a list's detail payload whose entries are review items, filled by Gson through the
 * SerializedName keys; each field defaults to null, so keys absent from the JSON stay null.
 */
package com.drarorex.data.trendingListDetail

import com.drarorex.data.collection.ReviewDataItem
import com.google.gson.annotations.SerializedName

/**
 * The list_url key lands in articleUrl, and only likeCount and isLiked are var, so they are the
 * only properties that can change after parsing.
 */
data class Data(
    @SerializedName("list_category") val listCategory: Int? = null,
    @SerializedName("list_description") val listDescription: String? = null,
    @SerializedName("tagged_users") val taggedUsers: List<TaggedUsersItem>? = null,
    @SerializedName("list_pic") val listPic: String? = null,
    @SerializedName("count") val count: Int? = null,
    @SerializedName("list_data") val listData: List<ReviewDataItem>? = null,
    @SerializedName("list_name") val listName: String? = null,
    @SerializedName("distance_unit") val distanceUnit: Int? = null,
    @SerializedName("rating_count") val ratingCount: Int? = null,
    @SerializedName("list_url") val articleUrl: String? = null,
    @SerializedName("like_count") var likeCount: Int? = null,
    @SerializedName("is_liked") var isLiked: Int? = null,
    @SerializedName("author") val author: String? = null,
    @SerializedName("is_bookmarked") val isBookmarked: Int?=null,
    @SerializedName("list_type") val listType: Int? = null
)
