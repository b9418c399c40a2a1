/*
 * Parcelable carousel entry mixing user fields (id, names, picture, is_influncer) with item_type,
 * common, totalRecommendation, genre and category. Gson fills every property from its annotated
 * key, and the Parcelize plugin generates the Parcel code.
 */
package com.drarorex.data.newExplore.peopleSection.peopleSectionBigCarousel

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

/**
 * genre is a single String here, unlike the genre lists used by other classes in this package
 * tree.
 */
@Parcelize
data class PeopleBigCarouselDataItem(
	@field:SerializedName("_id")
	val id: String? = null,
	@field:SerializedName("firstName")
	val firstName: String? = null,
	@field:SerializedName("lastName")
	val lastName: String? = null,
	@field:SerializedName("profile_pic")
	val profilePic: String? = null,
	@field:SerializedName("item_type")
	val itemType: Int? = null,
	@field:SerializedName("common")
	val common: Int? = null,
	@field:SerializedName("totalRecommendation")
	val totalRecommendation: Int? = null,
	@field:SerializedName("genre")
	val genre: String? = null,
	@field:SerializedName("category")
	val category: Int? = null,
	@field:SerializedName("is_influncer")
	val isInfluncer: Int? = null
) : Parcelable
