/*
 * Holds one carousel item that Gson fills from JSON and that Android can pass between components
 * as a Parcel. writeToParcel and CREATOR.createFromParcel must handle the sixteen fields in the
 * same order, because a Parcel is read back purely by position. Nullable Ints carry an extra
 * presence flag, while strings and string lists rely on Parcel's own null markers.
 */
package com.drarorex.data.newExplore.getCarouselItems

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/**
 * The property category is read from the JSON key "type", and itemCategory is read from the key
 * "category".
 */
data class CarouselItemsData(
    @SerializedName("is_influncer") var isInfluncer: Int? = null,
    @SerializedName("friendRecommendationsCount") var friendRecommendationsCount: String? = null,
    @SerializedName("profile_pic") var profilePic: String? = null,
    @SerializedName("lastName") var lastName: String? = null,
    @SerializedName("firstName") var firstName: String? = null,
    @SerializedName("activityFlag") var activityFlag: Int? = null,
    @SerializedName("image") val image: List<String>? = null,
    @SerializedName("from_list") val fromList: Int? = null,
    @SerializedName("description") val description: String? = null,
    @SerializedName("_id") val id: String? = null,
    @SerializedName("title") val title: String? = null,
    @SerializedName("type") val category: Int? = null,
    @SerializedName("category") var itemCategory: Int? = null,
    @SerializedName("item_type") val itemType: Int? = null,
    @SerializedName("genre") val genre: List<String>? = null,
    @SerializedName("selected_genre") val selectedGenre: String? = null
) : Parcelable {
    /**
     * Returning 0 tells the framework that the parcel contains no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    // Nullable ints are written as a presence flag (1/0) followed by the value
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Copying the mutable property into a local lets Kotlin smart-cast it to a non-null Int.
        // For example, 5 is written as 1 followed by 5, and null is written as a single 0.
        val isInfluncer = this.isInfluncer
        if (isInfluncer != null) {
            parcel.writeInt(1)
            parcel.writeInt(isInfluncer)
        } else {
            parcel.writeInt(0)
        }
        // writeString accepts null, and readString on the other side returns null in that
        // position.
        parcel.writeString(friendRecommendationsCount)
        parcel.writeString(profilePic)
        parcel.writeString(lastName)
        parcel.writeString(firstName)
        val activityFlag = this.activityFlag
        if (activityFlag != null) {
            parcel.writeInt(1)
            parcel.writeInt(activityFlag)
        } else {
            parcel.writeInt(0)
        }
        // A null list is written as a marker that createStringArrayList reads back as null, and a
        // non-null list comes back as an ArrayList.
        parcel.writeStringList(image)
        val fromList = this.fromList
        if (fromList != null) {
            parcel.writeInt(1)
            parcel.writeInt(fromList)
        } else {
            parcel.writeInt(0)
        }
        parcel.writeString(description)
        parcel.writeString(id)
        parcel.writeString(title)
        val category = this.category
        if (category != null) {
            parcel.writeInt(1)
            parcel.writeInt(category)
        } else {
            parcel.writeInt(0)
        }
        val itemCategory = this.itemCategory
        if (itemCategory != null) {
            parcel.writeInt(1)
            parcel.writeInt(itemCategory)
        } else {
            parcel.writeInt(0)
        }
        val itemType = this.itemType
        if (itemType != null) {
            parcel.writeInt(1)
            parcel.writeInt(itemType)
        } else {
            parcel.writeInt(0)
        }
        parcel.writeStringList(genre)
        parcel.writeString(selectedGenre)
    }

    /**
     * Naming the companion CREATOR gives the class the static CREATOR field that the framework
     * looks up to rebuild instances.
     */
    companion object CREATOR : Parcelable.Creator<CarouselItemsData> {
        override fun createFromParcel(parcel: Parcel): CarouselItemsData {
            // The constructor arguments are positional, so each read must line up with the write
            // order. A flag of 0 yields null and consumes no value, so the next read starts at the
            // following field.
            return CarouselItemsData(
                if (parcel.readInt() != 0) parcel.readInt() else null,
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                if (parcel.readInt() != 0) parcel.readInt() else null,
                parcel.createStringArrayList(),
                if (parcel.readInt() != 0) parcel.readInt() else null,
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                if (parcel.readInt() != 0) parcel.readInt() else null,
                if (parcel.readInt() != 0) parcel.readInt() else null,
                if (parcel.readInt() != 0) parcel.readInt() else null,
                parcel.createStringArrayList(),
                parcel.readString(),
            )
        }

        /**
         * The framework fills the null slots itself when it unparcels typed arrays.
         */
        override fun newArray(size: Int): Array<CarouselItemsData?> {
            return arrayOfNulls(size)
        }
    }
}
