/*
 * Holds six per-category recommendation counts that Gson fills from JSON and that can pass between
 * Android components as a Parcelable. writeToParcel writes the six nullable counts in declaration
 * order, and CREATOR.createFromParcel reads them back in that same order through the constructor.
 * The two methods must therefore change together, or every later field is read from the wrong
 * slot.
 */
package com.drarorex.data.forYouFeed

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class FYFCategoryRecommendationCount(
    @SerializedName("movies") val movies: Int? = null,
    @SerializedName("books") val books: Int? = null,
    @SerializedName("podcasts") val podcasts: Int? = null,
    @SerializedName("series") val series: Int? = null,
    @SerializedName("bars") val bars: Int? = null,
    @SerializedName("restraunts") val restaurants: Int? = null
) : Parcelable {

    /**
     * Each count is written as 1 followed by its value, or as a lone 0 when it is null. For
     * example, movies = 5 writes 1, 5, while books = null writes only 0, so the parcel length
     * depends on how many counts are present.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        if (movies != null) {
            parcel.writeInt(1)
            parcel.writeInt(movies)
        } else {
            parcel.writeInt(0)
        }
        if (books != null) {
            parcel.writeInt(1)
            parcel.writeInt(books)
        } else {
            parcel.writeInt(0)
        }
        if (podcasts != null) {
            parcel.writeInt(1)
            parcel.writeInt(podcasts)
        } else {
            parcel.writeInt(0)
        }
        if (series != null) {
            parcel.writeInt(1)
            parcel.writeInt(series)
        } else {
            parcel.writeInt(0)
        }
        if (bars != null) {
            parcel.writeInt(1)
            parcel.writeInt(bars)
        } else {
            parcel.writeInt(0)
        }
        if (restaurants != null) {
            parcel.writeInt(1)
            parcel.writeInt(restaurants)
        } else {
            parcel.writeInt(0)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The companion is named CREATOR because Android's Parcelable contract finds the creator
     * through a static field of that name.
     */
    companion object CREATOR : Parcelable.Creator<FYFCategoryRecommendationCount> {
        override fun createFromParcel(parcel: Parcel): FYFCategoryRecommendationCount {
            // Each argument reads the flag first and reads the value only when the flag is
            // nonzero. Kotlin evaluates the arguments left to right, which keeps the reads in the
            // same order as the writes.
            return FYFCategoryRecommendationCount(
                if (parcel.readInt() != 0) parcel.readInt() else null,
                if (parcel.readInt() != 0) parcel.readInt() else null,
                if (parcel.readInt() != 0) parcel.readInt() else null,
                if (parcel.readInt() != 0) parcel.readInt() else null,
                if (parcel.readInt() != 0) parcel.readInt() else null,
                if (parcel.readInt() != 0) parcel.readInt() else null
            )
        }

        override fun newArray(size: Int): Array<FYFCategoryRecommendationCount?> {
            return arrayOfNulls(size)
        }
    }
}
