/*
 * Parcelable profile entry that Gson fills from annotated keys. mIsFollowed has no annotation, so
 * Gson reads it only from a key named exactly mIsFollowed; otherwise it stays 0, and it can be
 * changed afterwards and is parceled with the rest.
 */
package com.drarorex.data.newExplore.peopleSection.peopleSectionCoolProfiles

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

@Parcelize
data class PeopleCoolProfilesDataItem(
	var mIsFollowed: Int = 0,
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
	@field:SerializedName("totalRecommendation")
	val totalRecommendation: Int? = null
) : Parcelable
