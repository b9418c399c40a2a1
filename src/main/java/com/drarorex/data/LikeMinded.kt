/*
 * Gson model of per-category match numbers: a count and a total count for each of food and drinks,
 * TV shows, movies, podcasts and books, plus overall totals. Every property is nullable with a
 * private setter, so outside code can only read them, and Gson fills the fields by reflection. The
 * class also implements Parcelable through the CREATOR below.
 */
package com.drarorex.data

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class LikeMinded() : Parcelable {

    @SerializedName("allCategoryTotalCount")
    @Expose
    var allCategoryTotalCount: Int? = null
        private set
    @SerializedName("totalMatchScore")
    @Expose
    var totalMatchScore: Int? = null
        private set
    @SerializedName("food_drinks")
    @Expose
    var foodDrinks: Int? = null
        private set
    @SerializedName("food_drinks_total_count")
    @Expose
    var foodDrinksTotalCount: Int? = null
        private set
    @SerializedName("tv_shows")
    @Expose
    var tvShows: Int? = null
        private set
    @SerializedName("tv_shows_total_count")
    @Expose
    var tvShowsTotalCount: Int? = null
        private set
    @SerializedName("movies")
    @Expose
    var movies: Int? = null
        private set
    @SerializedName("movies_total_count")
    @Expose
    var moviesTotalCount: Int? = null
        private set
    @SerializedName("podcasts")
    @Expose
    var podcasts: Int? = null
        private set
    @SerializedName("podcasts_total_count")
    @Expose
    var podcastsTotalCount: Int? = null
        private set
    @SerializedName("books")
    @Expose
    var books: Int? = null
        private set
    @SerializedName("books_total_count")
    @Expose
    var booksTotalCount: Int? = null
        private set

    constructor(parcel: Parcel) : this() {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Android rebuilds instances through this CREATOR, which delegates to the Parcel constructor.
     */
    companion object CREATOR : Parcelable.Creator<LikeMinded> {
        override fun createFromParcel(parcel: Parcel): LikeMinded {
            return LikeMinded(parcel)
        }

        override fun newArray(size: Int): Array<LikeMinded?> {
            return arrayOfNulls(size)
        }
    }

}
