/*
 * Model of a contact record that is passed between Android components as a Parcelable.
 * writeToParcel and CREATOR.createFromParcel must walk the same field sequence. Strings are
 * written directly, each nullable Int and the nested Phone get a 1/0 presence flag first, and
 * isSelected is stored as a 1/0 int. Adding, removing or reordering a property needs the same
 * change in both methods, or later reads land on the wrong values.
 */
package com.drarorex.data.phoneContactFollow

import android.os.Parcel
import android.os.Parcelable

data class ContactsOnDraroRex(
    val _id: String? = null,
    val batch_count: Int? = null,
    val device_token: String? = null,
    var firstName: String? = null,
    val is_android: Int? = null,
    val is_deleted: Int? = null,
    val is_ios: Int? = null,
    val lastName: String? = null,
    var phone: Phone? = null,
    val profile_pic: String? = null,
    val status: Int? = null,
    var isSelected: Boolean = true
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(_id)
        // Present values write 1 and then the value, so a batch_count of 5 writes 1,5; a null
        // value writes only 0, and the reader checks that flag before reading a value.
        if (batch_count != null) {
            parcel.writeInt(1)
            parcel.writeInt(batch_count)
        } else{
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
        // The var property is copied into a local so that the null check smart-casts it for the
        // call below.
        val phone = this.phone
        if (phone != null)
        {
            parcel.writeInt(1)
            // Phone writes its own fields here, and the reader hands over to Phone.CREATOR at the
            // same point.
            phone.writeToParcel(parcel, 0)
        }
        else
        {
            parcel.writeInt(0)
        }

        parcel.writeString(profile_pic)
        if (status != null)
        {
            parcel.writeInt(1)
            parcel.writeInt(status)
        }
        else
        {
            parcel.writeInt(0)
        }
        // No flag is needed because isSelected is non-null; any nonzero int reads back as true.
        parcel.writeInt(if (isSelected) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR =object : Parcelable.Creator<ContactsOnDraroRex>{
            override fun createFromParcel(parcel: Parcel): ContactsOnDraroRex {
                // Arguments are evaluated left to right, so the reads follow the write order and
                // map positionally onto the constructor's properties; the flag/value pairs fill
                // batch_count, is_android, is_deleted, is_ios and status.
                return ContactsOnDraroRex(
                    parcel.readString(),
                    if (parcel.readInt() != 0) parcel.readInt() else null,
                    parcel.readString(),
                    parcel.readString(),
                    if (parcel.readInt() != 0) parcel.readInt() else null,
                    if (parcel.readInt() != 0) parcel.readInt() else null,
                    if (parcel.readInt() != 0) parcel.readInt() else null,
                    parcel.readString(),
                    if (parcel.readInt() != 0) Phone.CREATOR.createFromParcel(parcel) else null,
                    parcel.readString(),
                    if (parcel.readInt() != 0) parcel.readInt() else null,
                    parcel.readInt() != 0)
            }

            override fun newArray(size: Int): Array<ContactsOnDraroRex?> {
                return arrayOfNulls(size)
            }
        }
    }
}
