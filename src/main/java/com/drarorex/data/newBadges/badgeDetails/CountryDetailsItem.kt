/*
 * Carries one country entry, which Gson reads from JSON and Android passes between components as a
 * Parcelable. The parcel constructor reads the fields in the same order that writeToParcel writes
 * them: three strings, then the flag as a boxed value.
 */
package com.drarorex.data.newBadges.badgeDetails

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class CountryDetailsItem(

    @field:SerializedName("image_url")
    val imageUrl: String? = null,

    @field:SerializedName("countryName")
    val countryName: String? = null,

    @field:SerializedName("continentName")
    val continentName: String? = null,

    @field:SerializedName("badgeInclude")
    val badgeInclude: Boolean? = null
) : Parcelable {
    /**
     * The reads must match writeToParcel's order exactly, and readValue with as? keeps a null
     * badgeInclude null instead of turning it into false.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readValue(Boolean::class.java.classLoader) as? Boolean
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(imageUrl)
        parcel.writeString(countryName)
        parcel.writeString(continentName)
        // writeValue is used because a primitive boolean write cannot carry null.
        parcel.writeValue(badgeInclude)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Android looks up the companion named CREATOR to rebuild instances, and newArray returns null
     * slots for the framework to fill.
     */
    companion object CREATOR : Parcelable.Creator<CountryDetailsItem> {
        override fun createFromParcel(parcel: Parcel): CountryDetailsItem {
            return CountryDetailsItem(parcel)
        }

        override fun newArray(size: Int): Array<CountryDetailsItem?> {
            return arrayOfNulls(size)
        }
    }
}
