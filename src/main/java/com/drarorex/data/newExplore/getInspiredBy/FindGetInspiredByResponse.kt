/*
 * Wraps the server's inspiration lookup reply: several counts, a message, a status and a list of
 * person entries, mapped from JSON by Gson key names. The object is Parcelable so it can travel
 * between Android components. writeToParcel writes each nullable number and the list behind a
 * presence flag, and nests each list item's own parcel layout. The Parcel constructor reads back
 * in exactly that order.
 */
package com.drarorex.data.newExplore.getInspiredBy

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class FindGetInspiredByResponse(

	@field:SerializedName("friends_count")
	val friendsCount: Int? = null,

	@field:SerializedName("total_taste_maker_count")
	val totalTasteMakerCount: Int? = null,

	@field:SerializedName("data")
	val data: List<FindGetInspiredByDataItem?>? = null,

	@field:SerializedName("taste_maker_count")
	val tasteMakerCount: Int? = null,

	@field:SerializedName("count")
	val count: Int? = null,

	@field:SerializedName("message")
	val message: String? = null,

	@field:SerializedName("total_friends_count")
	val totalFriendsCount: Int? = null,

	@field:SerializedName("status")
	val status: Int? = null
) : Parcelable {
	// Nullable values and list items are preceded by a presence flag (1 = present, 0 = null)
	constructor(parcel: Parcel) : this(
		if (parcel.readInt() != 0) parcel.readInt() else null,
		if (parcel.readInt() != 0) parcel.readInt() else null,
		if (parcel.readInt() != 0) {
			// The size is only present when the list flag was 1, and it tells how many per-item
			// flags follow.
			val size = parcel.readInt()
			ArrayList<FindGetInspiredByDataItem?>(size).apply {
				repeat(size) {
					// Each non-null item is read by the item class's own creator, which consumes
					// exactly the fields its writeToParcel wrote before the next flag.
					add(if (parcel.readInt() != 0) FindGetInspiredByDataItem.createFromParcel(parcel) else null)
				}
			}
		} else null,
		if (parcel.readInt() != 0) parcel.readInt() else null,
		if (parcel.readInt() != 0) parcel.readInt() else null,
		parcel.readString(),
		if (parcel.readInt() != 0) parcel.readInt() else null,
		if (parcel.readInt() != 0) parcel.readInt() else null) {
	}

	/**
	 * Field order here must mirror the Parcel constructor, which reads data third and message
	 * sixth.
	 */
	override fun writeToParcel(parcel: Parcel, flags: Int) {
		if (friendsCount != null) {
			parcel.writeInt(1)
			parcel.writeInt(friendsCount)
		} else {
			parcel.writeInt(0)
		}
		if (totalTasteMakerCount != null) {
			parcel.writeInt(1)
			parcel.writeInt(totalTasteMakerCount)
		} else {
			parcel.writeInt(0)
		}
		// Example: a list [a, null] writes 1, 2, 1, a's fields, then 0; a null list writes only 0
		// and reads back as null, not as an empty list.
		if (data != null) {
			parcel.writeInt(1)
			parcel.writeInt(data.size)
			for (item in data) {
				if (item != null) {
					parcel.writeInt(1)
					// Flags 0 is passed on; the item's writeToParcel does not read it.
					item.writeToParcel(parcel, 0)
				} else {
					parcel.writeInt(0)
				}
			}
		} else {
			parcel.writeInt(0)
		}
		if (tasteMakerCount != null) {
			parcel.writeInt(1)
			parcel.writeInt(tasteMakerCount)
		} else {
			parcel.writeInt(0)
		}
		if (count != null) {
			parcel.writeInt(1)
			parcel.writeInt(count)
		} else {
			parcel.writeInt(0)
		}
		// writeString handles null itself, so message has no presence flag, matching the plain
		// readString in the constructor.
		parcel.writeString(message)
		if (totalFriendsCount != null) {
			parcel.writeInt(1)
			parcel.writeInt(totalFriendsCount)
		} else {
			parcel.writeInt(0)
		}
		if (status != null) {
			parcel.writeInt(1)
			parcel.writeInt(status)
		} else {
			parcel.writeInt(0)
		}
	}

	override fun describeContents(): Int {
		return 0
	}

	/**
	 * Android rebuilds the response through this CREATOR, which calls the Parcel constructor and
	 * so also rebuilds the nested items.
	 */
	companion object CREATOR : Parcelable.Creator<FindGetInspiredByResponse> {
		override fun createFromParcel(parcel: Parcel): FindGetInspiredByResponse {
			return FindGetInspiredByResponse(parcel)
		}

		override fun newArray(size: Int): Array<FindGetInspiredByResponse?> {
			return arrayOfNulls(size)
		}
	}
}
