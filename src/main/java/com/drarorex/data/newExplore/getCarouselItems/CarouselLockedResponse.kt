/*
 * Holds the Gson-parsed reply for the locked carousel: its nested data object, a message, a
 * numeric status and an integer mute-categories flag.
 */
package com.drarorex.data.newExplore.getCarouselItems

import com.google.gson.annotations.SerializedName

data class CarouselLockedResponse(
	@SerializedName("data") val lockedCarosuelKey: LockedCarosuelKey? = null,
	@SerializedName("message") val message: String? = null,
	@SerializedName("status") val status: Int? = null,
	@SerializedName("is_mute_categories_selected") val isMuteCategoriesSelected: Int? = null
)
