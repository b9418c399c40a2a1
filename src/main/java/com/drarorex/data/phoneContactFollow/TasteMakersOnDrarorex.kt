/*
 * Describes a user record with names, device flags, phone, picture and counts, plus a local
 * isSelected flag that defaults to true, and parcels all thirteen fields. The private Parcel
 * constructor and writeToParcel must handle fields in the same order. Nullable Ints and the PhoneX
 * are preceded by an int presence flag, strings are written directly, and isSelected goes as an
 * int 1 or 0.
 */
package com.drarorex.data.phoneContactFollow

import android.os.Parcel
import android.os.Parcelable

data class TasteMakersOnDrarorex(
    val _id: String? = null,
    val batch_count: Int? = null,
    val device_token: String? = null,
    val firstName: String? = null,
    val is_android: Int? = null,
    val is_deleted: Int? = null,
    val is_ios: Int? = null,
    val lastName: String? = null,
    val phone: PhoneX? = null,
    val profile_pic: String? = null,
    val status: Int? = null,
    val totalRecommendation: Int? = null,
    var isSelected: Boolean = true
) : Parcelable {
    /**
     * Arguments follow the primary constructor's order; for example, a null batch_count was
     * written as a lone 0, so readInt() != 0 is false and the next read is device_token, with no
     * Int consumed.
     */
    private constructor(parcel: Parcel) : this(
        parcel.readString(),
        if (parcel.readInt() != 0) parcel.readInt() else null,
        parcel.readString(),
        parcel.readString(),
        if (parcel.readInt() != 0) parcel.readInt() else null,
        if (parcel.readInt() != 0) parcel.readInt() else null,
        if (parcel.readInt() != 0) parcel.readInt() else null,
        parcel.readString(),
        if (parcel.readInt() != 0) PhoneX.CREATOR.createFromParcel(parcel) else null,
        parcel.readString(),
        if (parcel.readInt() != 0) parcel.readInt() else null,
        if (parcel.readInt() != 0) parcel.readInt() else null,
        parcel.readInt() != 0) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Nullable values are preceded by a presence flag
        parcel.writeString(_id)
        if (batch_count != null) {
            parcel.writeInt(1)
            parcel.writeInt(batch_count)
        } else {
            parcel.writeInt(0)
        }
        parcel.writeString(device_token)
        parcel.writeString(firstName)
        if (is_android != null) {
            parcel.writeInt(1)
            parcel.writeInt(is_android)
        } else {
            parcel.writeInt(0)
        }
        if (is_deleted != null) {
            parcel.writeInt(1)
            parcel.writeInt(is_deleted)
        } else {
            parcel.writeInt(0)
        }
        if (is_ios != null) {
            parcel.writeInt(1)
            parcel.writeInt(is_ios)
        } else {
            parcel.writeInt(0)
        }
        parcel.writeString(lastName)
        // PhoneX writes no flag of its own, so this flag is what lets the constructor give null
        // for phone.
        if (phone != null) {
            parcel.writeInt(1)
            phone.writeToParcel(parcel, 0)
        } else {
            parcel.writeInt(0)
        }
        parcel.writeString(profile_pic)
        if (status != null) {
            parcel.writeInt(1)
            parcel.writeInt(status)
        } else {
            parcel.writeInt(0)
        }
        if (totalRecommendation != null) {
            parcel.writeInt(1)
            parcel.writeInt(totalRecommendation)
        } else {
            parcel.writeInt(0)
        }
        // isSelected is non-null and needs no separate flag; on reading, any nonzero int gives
        // true.
        parcel.writeInt(if (isSelected) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<TasteMakersOnDrarorex> {
        override fun createFromParcel(parcel: Parcel): TasteMakersOnDrarorex {
            return TasteMakersOnDrarorex(parcel)
        }

        override fun newArray(size: Int): Array<TasteMakersOnDrarorex?> {
            return arrayOfNulls(size)
        }
    }
}
