/*
 * Gson-mapped entry that can also travel in a Parcel. writeToParcel writes the eight fields and
 * the Parcel constructor reads them back in the same order. CREATOR relies on that constructor to
 * rebuild items.
 */
package com.drarorex.data.inspiration

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class FriendsItem (
		@field:SerializedName ("user_detail")
		val userDetail: UserDetail? = null,

		@field:SerializedName ("review")
		val review: String? = null,

		@field:SerializedName ("comment")
		val comment: String? = null,

		@field:SerializedName ("recommendationId")
		val recommendationId: String? = null,

		@field:SerializedName ("activityId")
		val activityId: String? = null,

		@field:SerializedName ("rating")
		val rating: Int? = null,

		@field:SerializedName ("shout")
		val shout: String? = null,

		@field:SerializedName ("shoutId")
		val shoutId: String? = null
) : Parcelable {
	/**
	 * Reads must match writeToParcel's order exactly. rating uses readValue, so a null Int
	 * survives and is cast back with as?.
	 */
	constructor(parcel: Parcel) : this(
		parcel.readParcelable(UserDetail::class.java.classLoader),
		parcel.readString(),
		parcel.readString(),
		parcel.readString(),
		parcel.readString(),
		parcel.readValue(Int::class.java.classLoader) as? Int,
		parcel.readString(),
		parcel.readString()) {
	}

	override fun writeToParcel(parcel: Parcel, flags: Int) {
		// userDetail must itself be Parcelable. A null is written and read back as null.
		parcel.writeParcelable(userDetail, flags)
		parcel.writeString(review)
		parcel.writeString(comment)
		parcel.writeString(recommendationId)
		parcel.writeString(activityId)
		// writeValue keeps a null rating distinct from zero, which writeInt could not do.
		parcel.writeValue(rating)
		parcel.writeString(shout)
		parcel.writeString(shoutId)
	}

	override fun describeContents(): Int {
		return 0
	}

	companion object CREATOR : Parcelable.Creator<FriendsItem> {
		override fun createFromParcel(parcel: Parcel): FriendsItem {
			return FriendsItem(parcel)
		}

		override fun newArray(size: Int): Array<FriendsItem?> {
			return arrayOfNulls(size)
		}
	}
}
