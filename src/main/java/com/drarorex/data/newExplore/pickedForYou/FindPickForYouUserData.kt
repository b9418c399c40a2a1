/*
 * Holds a user's id, first and last name and picture, filled by Gson, and implements Parcelable by
 * hand using four strings.
 */
package com.drarorex.data.newExplore.pickedForYou

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class FindPickForYouUserData(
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
	 * Writes the four strings in constructor order. createFromParcel reads them back by position,
	 * so swapping firstName and lastName here would swap them in every restored copy.
	 */
	override fun writeToParcel(parcel: Parcel, flags: Int) {
		parcel.writeString(id)
		parcel.writeString(firstName)
		parcel.writeString(lastName)
		parcel.writeString(profilePic)
	}

	override fun describeContents(): Int = 0

	/**
	 * The Parcelable contract looks up a static field named CREATOR, which this named companion
	 * supplies. newArray returns an array of the requested size filled with nulls.
	 */
	companion object CREATOR : Parcelable.Creator<FindPickForYouUserData> {
		override fun createFromParcel(parcel: Parcel): FindPickForYouUserData =
			FindPickForYouUserData(parcel.readString(), parcel.readString(), parcel.readString(), parcel.readString())

		override fun newArray(size: Int): Array<FindPickForYouUserData?> = arrayOfNulls(size)
	}
}
