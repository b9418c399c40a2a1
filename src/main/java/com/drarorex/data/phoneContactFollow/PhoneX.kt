/*
 * Holds a phone's code and mobile strings and parcels them as two strings in that order, with no
 * presence flag.
 */
package com.drarorex.data.phoneContactFollow

import android.os.Parcel
import android.os.Parcelable

data class PhoneX(
    val code: String? = null,
    val mobile: String? = null
) : Parcelable {
    /**
     * Reads code then mobile, matching writeToParcel; because no null marker is written for the
     * whole object, a class that embeds a PhoneX writes its own flag.
     */
    private constructor(parcel: Parcel) : this(parcel.readString(), parcel.readString()) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(code)
        parcel.writeString(mobile)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<PhoneX> {
        override fun createFromParcel(parcel: Parcel): PhoneX {
            return PhoneX(parcel)
        }

        override fun newArray(size: Int): Array<PhoneX?> {
            return arrayOfNulls(size)
        }
    }
}
