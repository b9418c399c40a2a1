/*
 * Gson model for one friends_rating entry, with the friend count, average rating and modified
 * rating, each null when its key is absent.
 */
package com.drarorex.data.onBoarding.postCategorySelected

import com.google.gson.annotations.SerializedName

data class FriendsRatingItem(

    @field:SerializedName("modifiedRating")
    val modifiedRating: Double? = null,

    @field:SerializedName("count_friends")
    val countFriends: Int? = null,

    @field:SerializedName("avgrating")
    val avgrating: Double? = null
)
