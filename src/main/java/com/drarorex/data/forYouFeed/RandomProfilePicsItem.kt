/*
 * Pairs a profile picture with an id, parsed by Gson and passed between Android components as a
 * Parcelable. Its two strings are written and read back in the same order.
 */
package com.drarorex.data.forYouFeed

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class RandomProfilePicsItem(

	@SerializedName("profile_pic")
	val profilePic: String? = null,

	@SerializedName("_id")
	val id: String? = null
) : Parcelable {
	override fun describeContents(): Int {
		return 0
	}

	override fun writeToParcel(parcel: Parcel, flags: Int) {
		with(parcel) {
			writeString(profilePic)
			writeString(id)
		}
	}

	/**
	 * Named CREATOR so Kotlin emits the static CREATOR field that Android looks up when
	 * unparcelling.
	 */
	companion object CREATOR : Parcelable.Creator<RandomProfilePicsItem> {
		override fun createFromParcel(parcel: Parcel): RandomProfilePicsItem {
			return RandomProfilePicsItem(parcel.readString(), parcel.readString())
		}

		override fun newArray(size: Int): Array<RandomProfilePicsItem?> {
			return arrayOfNulls(size)
		}
	}
}
