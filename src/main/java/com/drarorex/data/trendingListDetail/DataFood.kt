/*
 * Reads the same list-detail keys as Data, except that list_data decodes into food and drink items
 * instead of review items, so one JSON shape can be read either way.
 */
package com.drarorex.data.trendingListDetail

import com.drarorex.data.newExplore.foodDrink.foodDrinkCarousel.FoodDrinkDataItem
import com.google.gson.annotations.SerializedName

/**
 * Every property defaults to null, so Gson leaves missing keys null; flags such as is_liked and
 * is_bookmarked are Int, and only likeCount and isLiked are mutable.
 */
data class DataFood(
        @SerializedName("list_category") val listCategory: Int?=null,
        @SerializedName("list_description") val listDescription: String?=null,
        @SerializedName("tagged_users") val taggedUsers: List<TaggedUsersItem>?=null,
        @SerializedName("list_pic") val listPic: String?=null,
        @SerializedName("count") val count: Int?=null,
        @SerializedName("list_data") val listData: List<FoodDrinkDataItem>?=null,
        @SerializedName("list_name") val listName: String?=null,
        @SerializedName("distance_unit") val distanceUnit: Int?=null,
        @SerializedName("rating_count") val ratingCount: Int?=null,
        @SerializedName("list_url") val articleUrl: String?=null,
        @SerializedName("like_count") var likeCount: Int?=null,
        @SerializedName("is_liked") var isLiked: Int?=null,
        @SerializedName("author") val author: String? = null,
        @SerializedName("is_bookmarked") val isBookmarked: Int?=null,
        @SerializedName("list_type") val listType: Int? = null
)
