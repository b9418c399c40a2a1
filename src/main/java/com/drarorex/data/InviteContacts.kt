/*
 * Contact record with every field nullable, sent between Android components as a Parcelable.
 * Writing and reading must visit the fields in the same order: four strings, the optional
 * inviteCheck, then first and last name.
 */
package com.drarorex.data

import android.os.Parcel
import android.os.Parcelable

data class InviteContacts(
    var id: String? = null,
    var displayName: String? = null,
    var phoneNumber: String? = null,
    var profile: String? = null,
    var inviteCheck:Int? = null,
    var firstName:String? = null,
    var lastName:String? = null
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(displayName)
        parcel.writeString(phoneNumber)
        parcel.writeString(profile)
        // presence flag followed by the value when inviteCheck is set
        val inviteCheck = inviteCheck
        if (inviteCheck != null) {
            parcel.writeInt(1)
            parcel.writeInt(inviteCheck)
        } else {
            parcel.writeInt(0)
        }
        parcel.writeString(firstName)
        parcel.writeString(lastName)
    }

    companion object CREATOR : Parcelable.Creator<InviteContacts> {
        override fun createFromParcel(parcel: Parcel): InviteContacts {
            return InviteContacts(
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                if (parcel.readInt() != 0) parcel.readInt() else null,
                parcel.readString(),
                parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<InviteContacts?> {
            return arrayOfNulls(size)
        }
    }
}
