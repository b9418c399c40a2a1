/*
 * Describes one genre filter entry that Gson fills from JSON and that can be passed in a Parcel.
 * writeToParcel and CREATOR.createFromParcel work as a pair, writing and reading values in the
 * same fixed order, so changing one side without the other shifts every later field.
 */
package com.drarorex.data.newFilters.genreFilters

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class GenreFilterDataItem(

    @SerializedName("category") var category: Int? = null,
    @SerializedName("name") var name: String? = null,
    @SerializedName("pic") var pic: String? = null,
    @SerializedName("icon") var icon: Int? = null,
    var clickStatus: Boolean=false

) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // A nullable Int is written as a presence flag: 1 then the value, or 0 alone, so category
        // 5 becomes 1,5 and null becomes 0.
        category?.let {
            parcel.writeInt(1)
            parcel.writeInt(it)
        } ?: parcel.writeInt(0)

        parcel.writeString(name)
        parcel.writeString(pic)
        icon?.let {
            parcel.writeInt(1)
            parcel.writeInt(it)
        } ?: parcel.writeInt(0)
        // The Boolean is stored as 1 or 0, and any nonzero value reads back as true.
        parcel.writeInt(if (clickStatus) 1 else 0)
    }

    companion object CREATOR : Parcelable.Creator<GenreFilterDataItem> {
        override fun createFromParcel(parcel: Parcel): GenreFilterDataItem {
            // A nonzero flag triggers a second readInt for the value; otherwise null is used and
            // no further slot is consumed.
            return GenreFilterDataItem(
                if (parcel.readInt() != 0) parcel.readInt() else null,
                parcel.readString(),
                parcel.readString(),
                if (parcel.readInt() != 0) parcel.readInt() else null,
                parcel.readInt() != 0
            )
        }

        override fun newArray(size: Int): Array<GenreFilterDataItem?> {
            return arrayOfNulls(size)
        }
    }



}
