/*
 * Gson-mapped list entry that can also be written to and rebuilt from an Android Parcel. The
 * Parcel constructor and writeToParcel must handle the fields in the same fixed order. Nullable
 * Ints and the userData list get an int flag first, while Strings go through writeString and
 * readString, which record null on their own. Each nested FindPickForYouUserData is written by its
 * own writeToParcel and read back through its CREATOR, so its layout must match on both sides.
 */
package com.drarorex.data.newExplore.newToStreaming

import android.os.Parcel
import android.os.Parcelable
import com.drarorex.data.newExplore.pickedForYou.FindPickForYouUserData
import com.google.gson.annotations.SerializedName

data class FindNewToStreamingDataItem(

	@field:SerializedName("userData")
	val userData: List<FindPickForYouUserData?>? = null,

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
	val category: Int? = null
) : Parcelable {
	// Nullable values are stored behind a 1/0 presence flag
	constructor(parcel: Parcel) : this(
		if (parcel.readInt() != 0) {
			// The element count comes right after the list's presence flag and is also used as the
			// initial capacity.
			val size = parcel.readInt()
			val list = ArrayList<FindPickForYouUserData?>(size)
			repeat(size) {
				// Each element has its own flag, so a list [x, null] is read back from 1, 2, 1,
				// x's fields, 0.
				list.add(if (parcel.readInt() != 0) FindPickForYouUserData.CREATOR.createFromParcel(parcel) as FindPickForYouUserData else null)
			}
			list
		} else null,
		parcel.readString(),
		parcel.readString(),
		if (parcel.readInt() != 0) parcel.readInt() else null,
		parcel.readString(),
		parcel.readString(),
		parcel.readString(),
		if (parcel.readInt() != 0) parcel.readInt() else null) {
	}

	/**
	 * Any field added, removed or reordered here needs the same change in the Parcel constructor,
	 * or every later read is shifted.
	 */
	override fun writeToParcel(parcel: Parcel, flags: Int) {
		val userData = userData
		if (userData != null) {
			parcel.writeInt(1)
			parcel.writeInt(userData.size)
			for (item in userData) {
				if (item != null) {
					parcel.writeInt(1)
					item.writeToParcel(parcel, 0)
				} else {
					parcel.writeInt(0)
				}
			}
		} else {
			parcel.writeInt(0)
		}
		parcel.writeString(author)
		parcel.writeString(name)
		// The local copy lets the nullable property smart-cast to Int for writeInt.
		val count = count
		if (count != null) {
			parcel.writeInt(1)
			parcel.writeInt(count)
		} else {
			parcel.writeInt(0)
		}
		parcel.writeString(description)
		parcel.writeString(id)
		parcel.writeString(pic)
		val category = category
		if (category != null) {
			parcel.writeInt(1)
			parcel.writeInt(category)
		} else {
			parcel.writeInt(0)
		}
	}

	/**
	 * Returns 0 because no file descriptors are written into the Parcel.
	 */
	override fun describeContents(): Int {
		return 0
	}

	/**
	 * Android looks for the companion named CREATOR to rebuild instances; newArray only allocates
	 * a null-filled array.
	 */
	companion object CREATOR : Parcelable.Creator<FindNewToStreamingDataItem> {
		override fun createFromParcel(parcel: Parcel): FindNewToStreamingDataItem {
			return FindNewToStreamingDataItem(parcel)
		}

		override fun newArray(size: Int): Array<FindNewToStreamingDataItem?> {
			return arrayOfNulls(size)
		}
	}

}
