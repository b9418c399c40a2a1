/*
 * Holds a Gson-mapped reply with optional data, status and message, and passes it between Android
 * components as a Parcel; the private Parcel constructor must read fields in exactly the order
 * writeToParcel writes them.
 */
package com.drarorex.data.phoneContactFollow

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class PhoneContactDrarorexResponse(
    @SerializedName("data"   ) val data   : Data?    = null,
    val status : Int?     = null,
    @SerializedName("message") val message: String?  = null
) : Parcelable {
    /**
     * Each nullable field is read as a flag first: a 0 flag yields null and reads no value,
     * otherwise the Data or the status Int follows; message is read last.
     */
    private constructor(parcel: Parcel) : this(
        if (parcel.readInt() != 0) Data.CREATOR.createFromParcel(parcel) else null,
        if (parcel.readInt() != 0) parcel.readInt() else null,
        parcel.readString()) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Nullable values are preceded by a presence flag
        if (data != null) {
            parcel.writeInt(1)
            data.writeToParcel(parcel, 0)
        } else {
            parcel.writeInt(0)
        }
        if (status != null) {
            parcel.writeInt(1)
            parcel.writeInt(status)
        } else {
            parcel.writeInt(0)
        }
        parcel.writeString(message)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The Android framework looks up this CREATOR to rebuild instances and arrays from a Parcel.
     */
    companion object CREATOR : Parcelable.Creator<PhoneContactDrarorexResponse> {
        override fun createFromParcel(parcel: Parcel): PhoneContactDrarorexResponse {
            return PhoneContactDrarorexResponse(parcel)
        }

        override fun newArray(size: Int): Array<PhoneContactDrarorexResponse?> {
            return arrayOfNulls(size)
        }
    }

}
