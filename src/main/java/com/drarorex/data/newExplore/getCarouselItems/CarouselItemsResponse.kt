/*
 * Wraps the server's carousel reply: feed entries under data, a status code and message, and lock
 * and mute-category indicators. Each is null when absent from the JSON.
 */
package com.drarorex.data.newExplore.getCarouselItems

import com.drarorex.data.forYouFeed.ForYouFeedDataItem
import com.google.gson.annotations.SerializedName

data class CarouselItemsResponse(
    @SerializedName("locked_crousel_keys") val lockedCarosuelKey: LockedCarosuelKey? = null,
    @SerializedName("data") val data: List<ForYouFeedDataItem>? = null,
    @SerializedName("message") val message: String? = null,
    @SerializedName("status") val status: Int? = null,
    @SerializedName("is_mute_categories_selected") val isMuteCategoriesSelected: Int? = null,
)
