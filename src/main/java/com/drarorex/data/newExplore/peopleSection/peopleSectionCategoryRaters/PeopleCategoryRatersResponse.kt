/*
 * Gson-mapped envelope for category raters: a nullable list of rater items with count, message,
 * category and status, each null when absent.
 */
package com.drarorex.data.newExplore.peopleSection.peopleSectionCategoryRaters

import com.google.gson.annotations.SerializedName

data class PeopleCategoryRatersResponse(

	@SerializedName("data")
	val data: List<PeopleCategoryRatersDataItem?>? = null,

	@SerializedName("count")
	val count: Int? = null,

	@SerializedName("message")
	val message: String? = null,

	@SerializedName("category")
	val category: Int? = null,

	@SerializedName("status")
	val status: Int? = null
)
