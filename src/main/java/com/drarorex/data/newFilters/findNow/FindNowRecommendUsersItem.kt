/*
 * Carries a user's first name, last name and id as read by Gson, and implements Parcelable by hand
 * so the item can travel inside an Android Bundle or Intent.
 */
package com.drarorex.data.newFilters.findNow

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class FindNowRecommendUsersItem(
    @SerializedName("firstName") val firstName: String? = null,
    @SerializedName("lastName") val lastName: String? = null,
    @SerializedName("_id") val id: String? = null
) : Parcelable {
    /**
     * Writes the three strings in a fixed order; createFromParcel must read them in this same
     * order, or the names and id get swapped.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(firstName)
        parcel.writeString(lastName)
        parcel.writeString(id)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<FindNowRecommendUsersItem> {
        /**
         * Reads the strings by position, matching writeToParcel's order; null values come back as
         * null.
         */
        override fun createFromParcel(parcel: Parcel): FindNowRecommendUsersItem =
            FindNowRecommendUsersItem(parcel.readString(), parcel.readString(), parcel.readString())

        override fun newArray(size: Int): Array<FindNowRecommendUsersItem?> = arrayOfNulls(size)
    }
}
