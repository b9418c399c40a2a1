/*
 * Holds a country code and mobile number, moved through a Parcel as two strings, code first and
 * then mobile. createFromParcel must read them in that order or the two values swap.
 */
package com.drarorex.data.phoneContactFollow

import android.os.Parcel
import android.os.Parcelable

data class Phone(
    val code: String? = null,
    val mobile: String? = null
):Parcelable{
    companion object {
       @JvmField
        val CREATOR = object : Parcelable.Creator<Phone> {
            override fun createFromParcel(parcel: Parcel): Phone {
                // A null field is read back as null.
                return Phone(parcel.readString(), parcel.readString())
            }

            override fun newArray(size: Int): Array<Phone?> {
                return arrayOfNulls(size)
            }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
       dest.writeString(code)
        dest.writeString(mobile)
    }
}
