/*
 * Identifies a badge group by type, continent and title, filled by Gson from JSON and passed as a
 * Parcelable.
 */
package com.drarorex.data.newBadges.badgeDetails

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class Id(

	@field:SerializedName("badge_type")
	val badgeType: Int? = null,

	@field:SerializedName("continentName")
	val continentName: String? = null,

	@field:SerializedName("title")
	val title: String? = null
) : Parcelable {
	/**
	 * Reads in writeToParcel's order, a boxed Int and then two strings, and as? Int leaves a null
	 * badgeType null.
	 */
	constructor(parcel: Parcel) : this(
			parcel.readValue(Int::class.java.classLoader) as? Int,
			parcel.readString(),
			parcel.readString()) {
	}

	override fun writeToParcel(parcel: Parcel, flags: Int) {
		parcel.writeValue(badgeType)
		parcel.writeString(continentName)
		parcel.writeString(title)
	}

	override fun describeContents(): Int {
		return 0
	}

	companion object CREATOR : Parcelable.Creator<Id> {
		override fun createFromParcel(parcel: Parcel): Id {
			return Id(parcel)
		}

		override fun newArray(size: Int): Array<Id?> {
			return arrayOfNulls(size)
		}
	}
}
