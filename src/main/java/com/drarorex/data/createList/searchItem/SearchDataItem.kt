/*
 * Holds one search result that Gson maps from JSON through the SerializedName keys, and lets it
 * pass between Android components as a Parcelable. writeToParcel and the Parcel constructor are a
 * pair that must stay in step, because each handles the same fields in the same order. CREATOR
 * sends unparceling to that constructor.
 */
package com.drarorex.data.createList.searchItem

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class SearchDataItem(
    @SerializedName("image")
    var image: List<String>? = null,
    @SerializedName("_id")
    val id: String? = null,
    @SerializedName("title")
    val title: String? = null,
    @SerializedName("type")
    val type: Int? = null,
    @SerializedName("year")
    val year: Int? = null,

    @SerializedName("address")
    val address: List<String>? = null,
    @SerializedName("city")
    val city: String? = null,
    @SerializedName("author")
    val author: String? = null,
    @SerializedName("start_year")
    val startYear: Int? = null,
    @SerializedName("end_year")
    val endYear: Int? = null,
    var selectedStatus: Boolean = false,
    @SerializedName("my_rating")
    val rating: Float? = null,
    @SerializedName("rating")
    val ratingForOtherCategories: Float? = null

) : Parcelable {
    /**
     * Reads the fields in exactly the order writeToParcel wrote them. Kotlin evaluates these
     * arguments left to right, so moving or adding a line on only one side shifts every later read
     * and garbles the rest of the item.
     */
    constructor(parcel: Parcel) : this(
        parcel.createStringArrayList(),
        parcel.readString(),
        parcel.readString(),
        if (parcel.readInt() == 0) null else parcel.readInt(),
        if (parcel.readInt() == 0) null else parcel.readInt(),
        parcel.createStringArrayList(),
        parcel.readString(),
        parcel.readString(),
        if (parcel.readInt() == 0) null else parcel.readInt(),
        if (parcel.readInt() == 0) null else parcel.readInt(),
        parcel.readInt() != 0,
        if (parcel.readInt() == 0) null else parcel.readFloat(),
        if (parcel.readInt() == 0) null else parcel.readFloat()
    ) {
    }

    /**
     * Each nullable number is written as a presence flag and then its value. For example, type = 3
     * writes 1 and then 3, while a null type writes only 0, so the reader takes no value for it.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeStringList(image)
        parcel.writeString(id)
        parcel.writeString(title)
        if (type != null) {
            parcel.writeInt(1)
            parcel.writeInt(type)
        } else {
            parcel.writeInt(0)
        }
        if (year != null) {
            parcel.writeInt(1)
            parcel.writeInt(year)
        } else {
            parcel.writeInt(0)
        }
        parcel.writeStringList(address)
        parcel.writeString(city)
        parcel.writeString(author)
        if (startYear != null) {
            parcel.writeInt(1)
            parcel.writeInt(startYear)
        } else {
            parcel.writeInt(0)
        }
        if (endYear != null) {
            parcel.writeInt(1)
            parcel.writeInt(endYear)
        } else {
            parcel.writeInt(0)
        }
        // selectedStatus cannot be null, so it is written as a bare 1 or 0 with no flag. This
        // matches the single readInt() != 0 in the constructor.
        parcel.writeInt(if (selectedStatus) 1 else 0)

        if (rating != null) {
            parcel.writeInt(1)
            parcel.writeFloat(rating)
        } else {
            parcel.writeInt(0)
        }
        if (ratingForOtherCategories != null) {
            parcel.writeInt(1)
            parcel.writeFloat(ratingForOtherCategories)
        } else {
            parcel.writeInt(0)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Naming the companion CREATOR gives the class the static CREATOR field that Android looks up
     * to rebuild items from a parcel.
     */
    companion object CREATOR : Parcelable.Creator<SearchDataItem> {
        override fun createFromParcel(parcel: Parcel): SearchDataItem {
            return SearchDataItem(parcel)
        }

        /**
         * Returns slots that are all null, for the framework to fill.
         */
        override fun newArray(size: Int): Array<SearchDataItem?> {
            return arrayOfNulls(size)
        }
    }

}
