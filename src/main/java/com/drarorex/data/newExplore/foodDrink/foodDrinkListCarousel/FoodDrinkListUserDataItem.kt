/*
 * A user entry nested in FoodDrinkListDataItem.userData, holding name, picture and id strings that
 * Gson fills from the annotated keys. The parent's writeToParcel and CREATOR call this type's own
 * methods inline.
 */
package com.drarorex.data.newExplore.foodDrink.foodDrinkListCarousel

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class FoodDrinkListUserDataItem(

	@field:SerializedName("firstName")
	val firstName: String? = null,

	@field:SerializedName("lastName")
	val lastName: String? = null,

	@field:SerializedName("profile_pic")
	val profilePic: String? = null,

	@field:SerializedName("_id")
	val id: String? = null
) : Parcelable {
	override fun describeContents() = 0

	/**
	 * No flags are needed here, since writeString accepts null and the parent already marks a null
	 * entry with 0.
	 */
	override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
		writeString(firstName)
		writeString(lastName)
		writeString(profilePic)
		writeString(id)
	}

	companion object {
		@JvmField
		val CREATOR = object : Parcelable.Creator<FoodDrinkListUserDataItem> {
			// Reads firstName, lastName, profilePic and id in the same order they were written.
			override fun createFromParcel(parcel: Parcel) = with(parcel) {
				FoodDrinkListUserDataItem(
					readString(),
					readString(),
					readString(),
					readString())
			}

			override fun newArray(size: Int): Array<FoodDrinkListUserDataItem?> = arrayOfNulls(size)
		}
	}
}
