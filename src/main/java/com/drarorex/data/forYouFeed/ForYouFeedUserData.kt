/*
 * Holds a user's name, profile picture and id parsed by Gson, and lets it be put in a Bundle or
 * Intent through a hand-written Parcelable. writeToParcel and createFromParcel must keep the same
 * field order.
 */
package com.drarorex.data.forYouFeed

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class ForYouFeedUserData(

	@SerializedName("lastName")
	val lastName: String? = null,

	@SerializedName("firstName")
	val firstName: String? = null,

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
			writeString(lastName)
			writeString(firstName)
			writeString(profilePic)
			writeString(id)
		}
	}

	companion object CREATOR : Parcelable.Creator<ForYouFeedUserData> {
		override fun createFromParcel(parcel: Parcel): ForYouFeedUserData {
			// Reads the strings in the order writeToParcel wrote them, which is also the
			// constructor's parameter order, so reordering either side silently swaps values
			// between fields.
			return ForYouFeedUserData(parcel.readString(), parcel.readString(), parcel.readString(), parcel.readString())
		}

		override fun newArray(size: Int): Array<ForYouFeedUserData?> {
			return arrayOfNulls(size)
		}
	}
}
