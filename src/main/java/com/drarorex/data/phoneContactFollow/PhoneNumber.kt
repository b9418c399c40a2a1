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

    // Only a presence marker is parcelled; code and mobile are not carried over
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(1)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<PhoneNumber?> {
        override fun createFromParcel(parcel: Parcel): PhoneNumber? {
            // A 0 flag gives null; any other value gives a new instance whose code and mobile are
            // still null.
            return if (parcel.readInt() == 0) null else PhoneNumber()
        }

        override fun newArray(size: Int): Array<PhoneNumber?> {
            return arrayOfNulls(size)
        }
    }
}
