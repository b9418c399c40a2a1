/*
 * Gson-mapped page of FindNewToStreamingDataItem entries with skip_record, counts, a message and a
 * status. It is also Parcelable. The Parcel constructor and writeToParcel share one order: the
 * data list, then skipRecord, totalCount and count as flag-prefixed Ints, then message as a
 * String, then status. Each list element carries its own 1/0 flag and defers to the item's
 * writeToParcel and CREATOR, so any change to the item's layout also affects this stream.
 */
package com.drarorex.data.newExplore.newToStreaming

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class FindNewToStreamingResponse(
    @SerializedName("data")
	val data: List<FindNewToStreamingDataItem?>? = null,

	@field:SerializedName("skip_record")
	val skipRecord: Int? = null,

	@field:SerializedName("total_count")
	val totalCount: Int? = null,

	@field:SerializedName("count")
	val count: Int? = null,

	@field:SerializedName("message")
	val message: String? = null,

	@field:SerializedName("status")
	val status: Int? = null
) : Parcelable {
	// Nullable values are stored behind a 1/0 presence flag
	constructor(parcel: Parcel) : this(
		if (parcel.readInt() != 0) {
			val size = parcel.readInt()
			val list = ArrayList<FindNewToStreamingDataItem?>(size)
			repeat(size) {
				// A 0 flag restores a null slot, so the list keeps its original length and
				// positions.
				list.add(if (parcel.readInt() != 0) FindNewToStreamingDataItem.CREATOR.createFromParcel(parcel) else null)
			}
			list
		} else null,
		if (parcel.readInt() != 0) parcel.readInt() else null,
		if (parcel.readInt() != 0) parcel.readInt() else null,
		if (parcel.readInt() != 0) parcel.readInt() else null,
		parcel.readString(),
		if (parcel.readInt() != 0) parcel.readInt() else null) {
	}

	/**
	 * Each nullable Int gets a flag first. For example, skipRecord = 20 writes 1 then 20, while
	 * null writes only 0, which is why the reader checks the flag before it reads a value.
	 */
	override fun writeToParcel(parcel: Parcel, flags: Int) {
		val data = data
		if (data != null) {
			parcel.writeInt(1)
			parcel.writeInt(data.size)
			for (item in data) {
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
		val skipRecord = skipRecord
		if (skipRecord != null) {
			parcel.writeInt(1)
			parcel.writeInt(skipRecord)
		} else {
			parcel.writeInt(0)
		}
		val totalCount = totalCount
		if (totalCount != null) {
			parcel.writeInt(1)
			parcel.writeInt(totalCount)
		} else {
			parcel.writeInt(0)
		}
		val count = count
		if (count != null) {
			parcel.writeInt(1)
			parcel.writeInt(count)
		} else {
			parcel.writeInt(0)
		}
		parcel.writeString(message)
		val status = status
		if (status != null) {
			parcel.writeInt(1)
			parcel.writeInt(status)
		} else {
			parcel.writeInt(0)
		}
	}

	/**
	 * Returns 0 because the Parcel holds no file descriptors.
	 */
	override fun describeContents(): Int {
		return 0
	}

	/**
	 * Android looks up this CREATOR companion to rebuild responses, including their nested items.
	 */
	companion object CREATOR : Parcelable.Creator<FindNewToStreamingResponse> {
		override fun createFromParcel(parcel: Parcel): FindNewToStreamingResponse {
			return FindNewToStreamingResponse(parcel)
		}

		override fun newArray(size: Int): Array<FindNewToStreamingResponse?> {
			return arrayOfNulls(size)
		}
	}

}
