package com.drarorex.data.phoneContactFollow

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Gson fills code and mobile through reflection, so the private setters do not block
 * deserialization.
 */
class PhoneNumber() : Parcelable {
    @Expose
    @SerializedName("code")
    var code: String? = null
        private set

    @Expose
    @SerializedName("mobile")
    var mobile: String? = null
        private set

    // A presence marker is parcelled, followed by code and mobile
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(1)
        parcel.writeString(code)
        parcel.writeString(mobile)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<PhoneNumber?> {
        override fun createFromParcel(parcel: Parcel): PhoneNumber? {
            // A 0 flag gives null; any other value gives a new instance with code and mobile
            // read back from the parcel.
            return if (parcel.readInt() == 0) null else PhoneNumber().apply {
                code = parcel.readString()
                mobile = parcel.readString()
            }
        }

        override fun newArray(size: Int): Array<PhoneNumber?> {
            return arrayOfNulls(size)
        }
    }
}
