/*
 * Describes one pending invitee, mapped by Gson from the JSON keys mobile and code, and passed
 * through a Parcel as three strings.
 */
package com.drarorex.data.phoneContactFollow

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class PendingInviteeNumber(
    val _id: String?=null,
    @SerializedName("mobile") val invitedContact: String? = null,
    @SerializedName("code") val code: String? = null
):Parcelable{
    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<PendingInviteeNumber> {
            override fun createFromParcel(parcel: Parcel): PendingInviteeNumber {
                // Reads in the written order: _id, invitedContact, then code; Parcel strings carry
                // null themselves, so no presence flags are needed.
                return PendingInviteeNumber(parcel.readString(), parcel.readString(), parcel.readString())
            }

            override fun newArray(size: Int): Array<PendingInviteeNumber?> {
                return arrayOfNulls(size)
            }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Any change to this order needs the same change in createFromParcel.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
       dest.writeString(_id)
        dest.writeString(invitedContact)
        dest.writeString(code)
    }
}
