/*
 * A list entry parsed by Gson from the annotated keys, with author, name, description and picture
 * strings, optional count and category numbers and an optional list of user entries. It is
 * Parcelable, so writeToParcel flattens it and CREATOR rebuilds it. Both must use the same field
 * order, because a Parcel is read back strictly in sequence.
 */
package com.drarorex.data.newExplore.foodDrink.foodDrinkListCarousel

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class FoodDrinkListDataItem(

	@field:SerializedName("userData")
	val userData: List<FoodDrinkListUserDataItem?>? = null,

	@field:SerializedName("author")
	val author: String? = null,

	@field:SerializedName("name")
	val name: String? = null,

	@field:SerializedName("count")
	val count: Int? = null,

	@field:SerializedName("description")
	val description: String? = null,

	@field:SerializedName("_id")
	val id: String? = null,

	@field:SerializedName("pic")
	val pic: String? = null,

	@field:SerializedName("category")
	val category: Int? = null,

	@field:SerializedName("user_id")
	val userId: String? = null
) : Parcelable {
	override fun describeContents() = 0

	// Nullable list, list items and numbers are preceded by a 1/0 presence flag
	override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
		if (userData != null) {
			writeInt(1)
			// The size goes before the entries so the reader can size its ArrayList and count
			// down. An empty list writes 1, 0 and reads back as an empty list, not null.
			writeInt(userData.size)
			for (item in userData) {
				if (item != null) {
					writeInt(1)
					// The user entry writes its four strings inline with no marker of its own, so
					// the reader must call that type's CREATOR at exactly this point.
					item.writeToParcel(this, 0)
				} else {
					writeInt(0)
				}
			}
		} else {
			writeInt(0)
		}
		// Strings need no presence flag because writeString and readString carry null themselves.
		writeString(author)
		writeString(name)
		// For example, count = 5 writes 1, 5, while null writes just 0 and reads back as null.
		if (count != null) {
			writeInt(1)
			writeInt(count)
		} else {
			writeInt(0)
		}
		writeString(description)
		writeString(id)
		writeString(pic)
		if (category != null) {
			writeInt(1)
			writeInt(category)
		} else {
			writeInt(0)
		}
		writeString(userId)
	}

	companion object {
		@JvmField
		val CREATOR = object : Parcelable.Creator<FoodDrinkListDataItem> {
			override fun createFromParcel(parcel: Parcel) = with(parcel) {
				val list: ArrayList<FoodDrinkListUserDataItem?>?
				if (readInt() != 0) {
					var size = readInt()
					list = ArrayList(size)
					// Entries are read back in write order, and each slot flagged 0 becomes a null
					// element, so nulls keep their positions.
					while (size != 0) {
						list.add(if (readInt() != 0) FoodDrinkListUserDataItem.CREATOR.createFromParcel(this) else null)
						size--
					}
				} else {
					list = null
				}
				// The arguments are positional and mirror the write order exactly. Swapping author
				// and name, or moving a flagged number, would shift every later read.
				FoodDrinkListDataItem(
					list,
					readString(),
					readString(),
					if (readInt() != 0) readInt() else null,
					readString(),
					readString(),
					readString(),
					if (readInt() != 0) readInt() else null,
					readString())
			}

			override fun newArray(size: Int): Array<FoodDrinkListDataItem?> = arrayOfNulls(size)
		}
	}
}
