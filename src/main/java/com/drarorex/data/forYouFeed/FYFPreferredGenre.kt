/*
 * Carries four nullable genre string lists and four nullable selection numbers, which Gson maps
 * from the shown JSON keys and which can pass between Android components as a Parcelable.
 * writeToParcel writes the lists first and then the numbers, and createFromParcel reads them back
 * in exactly that order. Reordering either side shifts every field after the change.
 */
package com.drarorex.data.forYouFeed

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class FYFPreferredGenre(
    @SerializedName("movies") val movies: List<String>? = null,
    @SerializedName("books") val books: List<String>? = null,
    @SerializedName("podcasts") val podcasts: List<String>? = null,
    @SerializedName("series") val series: List<String>? = null,
    @SerializedName("series_selected") val seriesSelected: Int? = null,
    @SerializedName("movies_selected") val moviesSelected: Int? = null,
    @SerializedName("podcasts_selected") val podcastsSelected: Int? = null,
    @SerializedName("books_selected") val booksSelected: Int? = null
) : Parcelable {

    /**
     * writeStringList records a null list differently from an empty one. The Int fields use the
     * flag-then-value scheme: moviesSelected = 3 writes 1, 3, and null writes 0. They are written
     * in the order series, movies, podcasts, books, which matches the constructor parameters
     * rather than the order of the lists.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeStringList(movies)
        parcel.writeStringList(books)
        parcel.writeStringList(podcasts)
        parcel.writeStringList(series)
        if (seriesSelected != null) {
            parcel.writeInt(1)
            parcel.writeInt(seriesSelected)
        } else {
            parcel.writeInt(0)
        }
        if (moviesSelected != null) {
            parcel.writeInt(1)
            parcel.writeInt(moviesSelected)
        } else {
            parcel.writeInt(0)
        }
        if (podcastsSelected != null) {
            parcel.writeInt(1)
            parcel.writeInt(podcastsSelected)
        } else {
            parcel.writeInt(0)
        }
        if (booksSelected != null) {
            parcel.writeInt(1)
            parcel.writeInt(booksSelected)
        } else {
            parcel.writeInt(0)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<FYFPreferredGenre> {
        override fun createFromParcel(parcel: Parcel): FYFPreferredGenre {
            // createStringArrayList returns null for a list that was written as null, so missing
            // lists stay null after the round trip. The four flag reads then follow in the same
            // series, movies, podcasts, books order.
            return FYFPreferredGenre(
                parcel.createStringArrayList(),
                parcel.createStringArrayList(),
                parcel.createStringArrayList(),
                parcel.createStringArrayList(),
                if (parcel.readInt() != 0) parcel.readInt() else null,
                if (parcel.readInt() != 0) parcel.readInt() else null,
                if (parcel.readInt() != 0) parcel.readInt() else null,
                if (parcel.readInt() != 0) parcel.readInt() else null
            )
        }

        override fun newArray(size: Int): Array<FYFPreferredGenre?> {
            return arrayOfNulls(size)
        }
    }

}
