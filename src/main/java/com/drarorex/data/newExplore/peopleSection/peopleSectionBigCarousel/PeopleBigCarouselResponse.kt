/*
 * Gson-mapped envelope for the big people carousel: a nullable item list plus message and status,
 * each defaulting to null.
 */
package com.drarorex.data.newExplore.peopleSection.peopleSectionBigCarousel

import com.google.gson.annotations.SerializedName

data class PeopleBigCarouselResponse(

	@SerializedName("data")
	val data: List<PeopleBigCarouselDataItem?>? = null,

	@SerializedName("message")
	val message: String? = null,

	@SerializedName("status")
	val status: Int? = null
)
