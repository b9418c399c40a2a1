/*
 * User summary (id, names, profile picture) that Gson reads and that can travel in a Parcel.
 * writeToParcel writes the four strings in declaration order, and CREATOR reads them back in that
 * order straight into the constructor; a null string comes back as null.
 */
package com.drarorex.data.randomlist

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class UserDataItem(@SerializedName("_id")
                        val id: String? = null,

                        @SerializedName("firstName")
                        val firstName: String? = null,

                        @SerializedName("lastName")
                        val lastName: String? = null,

                        @SerializedName("profile_pic")
                        val profilePic: String? = null) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // The write order must match the reads in createFromParcel; swapping two writes swaps
        // those two fields on read.
        parcel.writeString(this.id)
        parcel.writeString(this.firstName)
        parcel.writeString(this.lastName)
        parcel.writeString(this.profilePic)
    }

    companion object {
        /**
         * JvmField makes CREATOR a static field, which Android finds by name when it unparcels
         * this type.
         */
        @JvmField @Suppress("unused")
        val CREATOR: Parcelable.Creator<UserDataItem> = object : Parcelable.Creator<UserDataItem> {
            override fun createFromParcel(parcel: Parcel): UserDataItem? = UserDataItem(
                parcel.readString(), parcel.readString(), parcel.readString(), parcel.readString())

            override fun newArray(size: Int): kotlin.Array<UserDataItem?> = arrayOfNulls(size)
        }
    }
}
