/*
 * Holds a recommending user's id, first and last name and picture from JSON, and implements
 * Parcelable by hand. writeToParcel and createFromParcel must keep the same four-string order,
 * because the strings are read back by position, not by name.
 */
package com.drarorex.data.newExplore.pickedForYouTrending

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class PickedForYouTrendingRecommendUsersItem(

	@field:SerializedName("_id")
	val id: String? = null,

	@field:SerializedName("firstName")
	val firstName: String? = null,

	@field:SerializedName("lastName")
	val lastName: String? = null,

	@field:SerializedName("profile_pic")
	val profilePic: String? = null
) : Parcelable {

	/**
	 * For example, writing id "a" then firstName "b" means the first two readString calls return
	 * "a" and "b", which fill id and firstName in that order.
	 */
	override fun writeToParcel(parcel: Parcel, flags: Int) {
		parcel.writeString(id)
		parcel.writeString(firstName)
		parcel.writeString(lastName)
		parcel.writeString(profilePic)
	}

	override fun describeContents(): Int {
		return 0
	}

	/**
	 * Named CREATOR so that the Parcelable lookup finds it as a static field; newArray returns an
	 * array of the requested size filled with nulls.
	 */
	companion object CREATOR : Parcelable.Creator<PickedForYouTrendingRecommendUsersItem> {
		override fun createFromParcel(parcel: Parcel): PickedForYouTrendingRecommendUsersItem {
			return PickedForYouTrendingRecommendUsersItem(parcel.readString(), parcel.readString(), parcel.readString(), parcel.readString())
		}

		override fun newArray(size: Int): Array<PickedForYouTrendingRecommendUsersItem?> {
			return arrayOfNulls(size)
		}
	}
}
