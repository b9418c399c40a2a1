/*
 * Gson model for one start/end pair, both kept as nullable strings.
 */
package com.drarorex.data.onBoarding.getPostList

import com.google.gson.annotations.SerializedName

data class RateScreenOnBoardingTimingsItemItem (

@SerializedName("start")
val start: String? = null,
    @SerializedName("end")
val end: String? = null
)
