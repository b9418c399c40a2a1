/*
 * Describes one list entry that Gson maps from JSON, with the _id key landing in id, and carries
 * it through a Parcel. The Parcel constructor, which CREATOR calls, must read the seven fields in
 * the order that writeToParcel writes them.
 */
package com.drarorex.data.profile

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class ListDataItem(

	@field:SerializedName("name")
	val name: String? = null,

	@field:SerializedName("description")
	val description: String? = null,

	@field:SerializedName("pic")
	val pic: String? = null,

	@field:SerializedName("_id")
	val id: String? = null,

	@field:SerializedName("category")
	val category: Int? = null,

	@field:SerializedName("list_type")
	val listType: Int? = null,

	@field:SerializedName("count")
	val count: Int? = null
):Parcelable{
	/**
	 * A string written as null comes back as null, and each integer read through readValue with a
	 * safe cast returns null when null was written.
	 */
	constructor(parcel: Parcel) : this(
		parcel.readString(),
		parcel.readString(),
		parcel.readString(),
		parcel.readString(),
		parcel.readValue(Int::class.java.classLoader) as? Int,
		parcel.readValue(Int::class.java.classLoader) as? Int,
		parcel.readValue(Int::class.java.classLoader) as? Int
	)

	override fun writeToParcel(parcel: Parcel, flags: Int) {
		parcel.writeString(name)
		parcel.writeString(description)
		parcel.writeString(pic)
		parcel.writeString(id)
		// writeValue stores a type tag with each value, which lets a null Int be written here and
		// later recovered by readValue.
		parcel.writeValue(category)
		parcel.writeValue(listType)
		parcel.writeValue(count)
	}

	override fun describeContents(): Int {
		return 0
	}

	companion object CREATOR : Parcelable.Creator<ListDataItem> {
		override fun createFromParcel(parcel: Parcel): ListDataItem {
			return ListDataItem(parcel)
		}

		override fun newArray(size: Int): Array<ListDataItem?> {
			return arrayOfNulls(size)
		}
	}

}
