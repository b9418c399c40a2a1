/*
 * Holds a recommended user's first name, last name and id, with Android Parcelable support so it
 * can be put into Intents or Bundles. The parcel keeps only three unlabelled strings, so
 * writeToParcel and CREATOR must handle them in the same order.
 */
package com.drarorex.data.newExplore.foodDrink.foodDrinkCarousel

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class FDRecommendUsersItem(

	@SerializedName("firstName")
	val firstName: String? = null,

	@SerializedName("lastName")
	val lastName: String? = null,

	@SerializedName("_id")
	val id: String? = null
) : Parcelable
{
	override fun describeContents(): Int {
		return 0
	}

	// The write order is firstName, lastName, id, and createFromParcel reads the strings back in
	// this order, so changing one side alone swaps fields.
	override fun writeToParcel(parcel: Parcel, flags: Int) {
		parcel.writeString(firstName)
		parcel.writeString(lastName)
		parcel.writeString(id)
	}

	companion object {
		@JvmField
		val CREATOR  = object : Parcelable.Creator<FDRecommendUsersItem>
		{
            override fun createFromParcel(parcel: Parcel): FDRecommendUsersItem {
				return FDRecommendUsersItem(
					parcel.readString(),
					parcel.readString(),
					parcel.readString())
			}

			override fun newArray(size: Int): Array<FDRecommendUsersItem?> {
				return arrayOfNulls(size)
			}
		}
	}
}
