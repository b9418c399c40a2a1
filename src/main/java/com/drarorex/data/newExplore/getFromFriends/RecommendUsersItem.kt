/*
 * Carries a recommended user's last name, first name and id, which Gson reads from the JSON keys
 * lastName, firstName and _id. The object travels between Android components as a Parcelable:
 * writeToParcel writes the three strings, and Creator reads them back by position, so both sides
 * must keep the same order.
 */
package com.drarorex.data.newExplore.getFromFriends

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class RecommendUsersItem(

        @SerializedName("lastName")
        val lastName: String? = null,

        @SerializedName("firstName")
        val firstName: String? = null,

        @SerializedName("_id")
        val id: String? = null
) : Parcelable {

    /**
     * A null string is written as null and read back as null, so absent fields survive the round
     * trip.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(lastName)
        parcel.writeString(firstName)
        parcel.writeString(id)
    }

    /**
     * Zero means the parcel holds no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    class Creator : Parcelable.Creator<RecommendUsersItem> {
        override fun createFromParcel(parcel: Parcel): RecommendUsersItem {
            // Fields are read in the same order writeToParcel writes them
            return RecommendUsersItem(parcel.readString(), parcel.readString(), parcel.readString())
        }

        /**
         * Returns an array of nulls of the requested size for the framework to fill.
         */
        override fun newArray(size: Int): Array<RecommendUsersItem?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<RecommendUsersItem> = Creator()
    }
}
