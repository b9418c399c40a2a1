/*
 * Page number and region for a featured-user request, serialized by Gson under snake_case keys.
 */
package com.drarorex.data.TutorialInfluencer

import com.google.gson.annotations.SerializedName

data class TutorialFeaturedUserRequest(
    @SerializedName("page_no")
    var pageNo: Int? = null,
    @SerializedName("influncer_region")
    var influncerRegion: String? = null
)
