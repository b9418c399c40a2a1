/*
 * Holds one recommended user's last name, first name and id, read from JSON by Gson, where key
 * "_id" feeds id, and passed between Android components as a Parcelable.
 */
package com.drarorex.data.recommendation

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
     * Writes the three strings in a fixed order that createFromParcel reads back positionally, so
     * reordering either side swaps the fields.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(lastName)
        parcel.writeString(firstName)
        parcel.writeString(id)
    }

    /**
     * Returns 0 because the parcel holds only strings and no file descriptors.
     */
    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<RecommendUsersItem> {
        override fun createFromParcel(parcel: Parcel): RecommendUsersItem {
            return RecommendUsersItem(
                parcel.readString(),
                parcel.readString(),
                parcel.readString()
            )
        }

        /**
         * Returns an all-null array for the framework to fill.
         */
        override fun newArray(size: Int): Array<RecommendUsersItem?> {
            return arrayOfNulls(size)
        }
    }
}
