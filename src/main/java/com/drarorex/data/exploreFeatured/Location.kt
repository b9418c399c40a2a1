/*
 * Maps a JSON object holding a type string and a list of doubles, and implements Parcelable by
 * hand. writeToParcel and the Parcel constructor share one layout: the type string, an int flag,
 * then the double array only when the flag is 1.
 */
package com.drarorex.data.exploreFeatured

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class Location(
    @field:SerializedName("type")
    val type: String? = null,

    @field:SerializedName("coordinates")
    val coordinates: List<Double>? = null
) : Parcelable {
    /**
     * Reads the type, then the flag: flag 1 followed by the array [1.5, 2.0] yields listOf(1.5,
     * 2.0), while flag 0 yields null.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        if (parcel.readInt() != 0) parcel.createDoubleArray()?.toList() else null
    )

    /**
     * An empty list still writes flag 1 and an empty array, so it comes back as an empty list, not
     * null.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(type)
        if (coordinates != null) {
            parcel.writeInt(1)
            parcel.writeDoubleArray(coordinates.toDoubleArray())
        } else {
            parcel.writeInt(0)
        }
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<Location> {
        override fun createFromParcel(parcel: Parcel): Location = Location(parcel)

        override fun newArray(size: Int): Array<Location?> = arrayOfNulls(size)
    }
}
