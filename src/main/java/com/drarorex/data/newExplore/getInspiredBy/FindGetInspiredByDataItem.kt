/*
 * Holds one person entry from the inspiration lookup JSON, which Gson fills by the serialized key
 * names, and makes it Parcelable so it can pass between Android components. writeToParcel and the
 * Parcel constructor are mirror images: they must handle the same fields in the same order with
 * the same presence flags. The CREATOR companion rebuilds instances from a parcel through that
 * constructor.
 */
package com.drarorex.data.newExplore.getInspiredBy

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class FindGetInspiredByDataItem(

	@field:SerializedName("firstName")
	val firstName: String? = null,

	@field:SerializedName("lastName")
	val lastName: String? = null,

	@field:SerializedName("friendRecommendationsCount")
	val friendRecommendationsCount: Int? = null,

	@field:SerializedName("profile_pic")
	val profilePic: String? = null,

	@field:SerializedName("_id")
	val id: String? = null,

	@field:SerializedName("is_influncer")
	val isInfluncer: Int? = null
) : Parcelable {
	// Nullable numbers are preceded by a presence flag (1 = present, 0 = null)
	constructor(parcel: Parcel) : this(
		parcel.readString(),
		parcel.readString(),
		if (parcel.readInt() != 0) parcel.readInt() else null,
		parcel.readString(),
		parcel.readString(),
		if (parcel.readInt() != 0) parcel.readInt() else null) {
	}

	/**
	 * Write order must match the Parcel constructor exactly; reordering a field or dropping a flag
	 * shifts every later read and corrupts the rebuilt object.
	 */
	override fun writeToParcel(parcel: Parcel, flags: Int) {
		parcel.writeString(firstName)
		parcel.writeString(lastName)
		// Example: a count of 5 writes 1 then 5, while null writes only 0, so the reader knows
		// whether a second int follows.
		if (friendRecommendationsCount != null) {
			parcel.writeInt(1)
			parcel.writeInt(friendRecommendationsCount)
		} else {
			parcel.writeInt(0)
		}
		// Strings need no presence flag because writeString and readString already carry null.
		parcel.writeString(profilePic)
		parcel.writeString(id)
		if (isInfluncer != null) {
			parcel.writeInt(1)
			parcel.writeInt(isInfluncer)
		} else {
			parcel.writeInt(0)
		}
	}

	override fun describeContents(): Int {
		return 0
	}

	/**
	 * Parcelable needs this object under the name CREATOR; createFromParcel just delegates to the
	 * Parcel constructor.
	 */
	companion object CREATOR : Parcelable.Creator<FindGetInspiredByDataItem> {
		override fun createFromParcel(parcel: Parcel): FindGetInspiredByDataItem {
			return FindGetInspiredByDataItem(parcel)
		}

		override fun newArray(size: Int): Array<FindGetInspiredByDataItem?> {
			return arrayOfNulls(size)
		}
	}
}
