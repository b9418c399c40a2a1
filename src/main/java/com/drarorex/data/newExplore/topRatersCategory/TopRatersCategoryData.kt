/*
 * Parcelable rater entry with an id, names, picture, is_influncer value and total_recommendation,
 * filled by Gson. The JSON key total_recommendation differs from the totalRecommendation key used
 * by the people-section classes.
 */
package com.drarorex.data.newExplore.topRatersCategory

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

@Parcelize
data class TopRatersCategoryData(
	@field:SerializedName("_id")
	val id: String? = null,
	@field:SerializedName("firstName")
	val firstName: String? = null,
	@field:SerializedName("lastName")
	val lastName: String? = null,
	@field:SerializedName("profile_pic")
	val profilePic: String? = null,
	@field:SerializedName("is_influncer")
	val isInfluncer: Int? = null,
	@field:SerializedName("total_recommendation")
	val totalRecommendation: Int? = null
) : Parcelable
