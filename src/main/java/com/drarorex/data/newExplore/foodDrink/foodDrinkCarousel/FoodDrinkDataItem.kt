/*
 * Holds one food-and-drink carousel entry that Gson fills from JSON through the SerializedName
 * keys and that Android can pass between components as a Parcelable. The secondary constructor
 * reads the fields back in exactly the order writeToParcel writes them, so any field added,
 * removed or reordered must change on both sides together. Nullable numbers, booleans and the two
 * non-string lists are written with a leading int flag by the private helpers, and the constructor
 * checks that flag before each read. mClicked has no SerializedName, so Gson matches it by its own
 * field name, and it defaults to false.
 */
package com.drarorex.data.newExplore.foodDrink.foodDrinkCarousel

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * Keep stops R8 or ProGuard from stripping or renaming the fields, which Gson finds by reflection.
 */
@Keep
data class FoodDrinkDataItem(

    var mClicked: Boolean = false,

    @SerializedName("country")
    var country: List<String?>? = null,

    @SerializedName("distance")
    var distance: Double? = null,

    @SerializedName("city")
    var city: String? = null,

    @SerializedName("is_food")
    var isFood: Int? = null,

    @SerializedName("recommend_users")
    var recommendUsers: List<FDRecommendUsersItem?>? = null,

    @SerializedName("is_cafe")
    var isCafe: Int? = null,

    @SerializedName("friendsRating")
    var friendsRating: Float? = null,

    @SerializedName("type")
    var type: Int? = null,

    @SerializedName("title")
    var title: String? = null,

    @SerializedName("is_bar")
    var isBar: Int? = null,

    @SerializedName("price_tier")
    var priceTier: Int? = null,

    @SerializedName("is_bookmarked")
    var isBookmarked: Boolean? = null,

    @SerializedName("user_rating")
    var userRating: Int? = null,

    @SerializedName("image")
    var image: List<String?>? = null,

    @SerializedName("address")
    var address: List<String?>? = null,

    @SerializedName("modifiedFriendsRating")
    var modifiedFriendsRating: Double? = null,

    @SerializedName("modifiedDrarorexRating")
    var modifiedDrarorexRating: Double? = null,

    @SerializedName("cuisine")
    var cuisine: List<String?>? = null,

    @SerializedName("top_20")
    var top20: Int? = null,

    @SerializedName("friends_recommendation_count")
    var friendsRecommendationCount: Int? = null,

    @SerializedName("higher_avg_rating")
    var highAvgRatng: Double? = null,

    @SerializedName("is_restaurant")
    var isRestaurant: Int? = null,

    @SerializedName("is_night_club")
    var isNightClub: Int? = null,

    @SerializedName("is_rated")
    var isRated: Boolean? = null,

    @SerializedName("total_number_of_recommendation")
    var totalNumberOfRecommendation: Int? = null,

    @SerializedName("is_bakery")
    var isBakery: Int? = null,

    @SerializedName("location")
    var location: List<Double?>? = null,

    @SerializedName("_id")
    var id: String? = null,

    @SerializedName("rated_at")
    var ratedAt: String? = null,

    @SerializedName("drarorex_rating")
    var drarorexRating: Double? = null
) : Parcelable {
    // Nullable values are preceded by a presence flag (1 = present, 0 = null).
    constructor(parcel: Parcel) : this(
        parcel.readInt() != 0,
        parcel.createStringArrayList(),
        if (parcel.readInt() != 0) parcel.readDouble() else null,
        parcel.readString(),
        if (parcel.readInt() != 0) parcel.readInt() else null,
        if (parcel.readInt() != 0) {
            // The size is read only after the presence flag. Each element then carries its own
            // flag, so null entries keep their place: a list of [user, null] arrives as 1, 2, 1,
            // user fields, 0.
            val size = parcel.readInt()
            ArrayList<FDRecommendUsersItem?>(size).apply {
                repeat(size) {
                    // Reads one element through the item's CREATOR, mirroring the call to
                    // writeToParcel(parcel, 0) on the write side.
                    add(if (parcel.readInt() != 0) FDRecommendUsersItem.CREATOR.createFromParcel(parcel) else null)
                }
            }
        } else null,
        if (parcel.readInt() != 0) parcel.readInt() else null,
        if (parcel.readInt() != 0) parcel.readFloat() else null,
        if (parcel.readInt() != 0) parcel.readInt() else null,
        parcel.readString(),
        if (parcel.readInt() != 0) parcel.readInt() else null,
        if (parcel.readInt() != 0) parcel.readInt() else null,
        if (parcel.readInt() != 0) parcel.readInt() != 0 else null,
        if (parcel.readInt() != 0) parcel.readInt() else null,
        parcel.createStringArrayList(),
        parcel.createStringArrayList(),
        if (parcel.readInt() != 0) parcel.readDouble() else null,
        if (parcel.readInt() != 0) parcel.readDouble() else null,
        parcel.createStringArrayList(),
        if (parcel.readInt() != 0) parcel.readInt() else null,
        if (parcel.readInt() != 0) parcel.readInt() else null,
        if (parcel.readInt() != 0) parcel.readDouble() else null,
        if (parcel.readInt() != 0) parcel.readInt() else null,
        if (parcel.readInt() != 0) parcel.readInt() else null,
        if (parcel.readInt() != 0) parcel.readInt() != 0 else null,
        if (parcel.readInt() != 0) parcel.readInt() else null,
        if (parcel.readInt() != 0) parcel.readInt() else null,
        if (parcel.readInt() != 0) {
            // Uses the same scheme as recommendUsers, with one flag per coordinate. For example,
            // [12.5, null] is read from 1, 2, 1, 12.5, 0.
            val size = parcel.readInt()
            ArrayList<Double?>(size).apply {
                repeat(size) {
                    add(if (parcel.readInt() != 0) parcel.readDouble() else null)
                }
            }
        } else null,
        parcel.readString(),
        parcel.readString(),
        if (parcel.readInt() != 0) parcel.readDouble() else null
    ) {
    }

    // Writes must stay in the constructor's read order, because a single slip shifts every later
    // read onto the wrong value. Strings and string lists go through writeString and
    // writeStringList, which encode null themselves, so no extra flag is written for them.
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // mClicked is non-null, so it is a plain 1 or 0 with no presence flag, and the reader
        // turns any non-zero int back into true.
        parcel.writeInt(if (mClicked) 1 else 0)
        parcel.writeStringList(country)
        writeNullableDouble(parcel, distance)
        parcel.writeString(city)
        writeNullableInt(parcel, isFood)
        // The local copy lets the null check smart-cast, which a mutable property does not allow.
        val recommendUsers = recommendUsers
        if (recommendUsers != null) {
            parcel.writeInt(1)
            parcel.writeInt(recommendUsers.size)
            for (user in recommendUsers) {
                if (user != null) {
                    parcel.writeInt(1)
                    // The nested item is written with flags 0 rather than the outer flags.
                    user.writeToParcel(parcel, 0)
                } else {
                    parcel.writeInt(0)
                }
            }
        } else {
            parcel.writeInt(0)
        }
        writeNullableInt(parcel, isCafe)
        writeNullableFloat(parcel, friendsRating)
        writeNullableInt(parcel, type)
        parcel.writeString(title)
        writeNullableInt(parcel, isBar)
        writeNullableInt(parcel, priceTier)
        // A nullable Boolean takes two ints here, the flag and then 1 or 0, which matches the
        // constructor's double readInt.
        writeNullableBoolean(parcel, isBookmarked)
        writeNullableInt(parcel, userRating)
        parcel.writeStringList(image)
        parcel.writeStringList(address)
        writeNullableDouble(parcel, modifiedFriendsRating)
        writeNullableDouble(parcel, modifiedDrarorexRating)
        parcel.writeStringList(cuisine)
        writeNullableInt(parcel, top20)
        writeNullableInt(parcel, friendsRecommendationCount)
        writeNullableDouble(parcel, highAvgRatng)
        writeNullableInt(parcel, isRestaurant)
        writeNullableInt(parcel, isNightClub)
        writeNullableBoolean(parcel, isRated)
        writeNullableInt(parcel, totalNumberOfRecommendation)
        writeNullableInt(parcel, isBakery)
        // Copied to a local for the same smart-cast reason as recommendUsers.
        val location = location
        if (location != null) {
            parcel.writeInt(1)
            parcel.writeInt(location.size)
            for (value in location) {
                writeNullableDouble(parcel, value)
            }
        } else {
            parcel.writeInt(0)
        }

        // These last three fields close the record, and drarorexRating must stay the final read in
        // the constructor.
        parcel.writeString(id)
        parcel.writeString(ratedAt)
        writeNullableDouble(parcel, drarorexRating)

    }

    // Writes the value as 1 followed by the value, or as a lone 0 for null, so 5 becomes 1, 5 and
    // null becomes 0.
    private fun writeNullableInt(parcel: Parcel, value: Int?) {
        if (value != null) {
            parcel.writeInt(1)
            parcel.writeInt(value)
        } else {
            parcel.writeInt(0)
        }
    }

    // Uses the same layout as writeNullableInt with a double payload, so 3.2 is written as 1, 3.2.
    private fun writeNullableDouble(parcel: Parcel, value: Double?) {
        if (value != null) {
            parcel.writeInt(1)
            parcel.writeDouble(value)
        } else {
            parcel.writeInt(0)
        }
    }

    // friendsRating is the only Float field, and the constructor reads it back with readFloat.
    private fun writeNullableFloat(parcel: Parcel, value: Float?) {
        if (value != null) {
            parcel.writeInt(1)
            parcel.writeFloat(value)
        } else {
            parcel.writeInt(0)
        }
    }

    // true becomes 1, 1, false becomes 1, 0, and null becomes a single 0.
    private fun writeNullableBoolean(parcel: Parcel, value: Boolean?) {
        if (value != null) {
            parcel.writeInt(1)
            parcel.writeInt(if (value) 1 else 0)
        } else {
            parcel.writeInt(0)
        }
    }

    // Returns 0 because no field holds a file descriptor.
    override fun describeContents(): Int {
        return 0
    }

    // The companion object itself is named CREATOR, which is the name Android's Parcelable
    // mechanism looks up to rebuild instances.
    companion object CREATOR : Parcelable.Creator<FoodDrinkDataItem> {
        override fun createFromParcel(parcel: Parcel): FoodDrinkDataItem {
            return FoodDrinkDataItem(parcel)
        }

        /**
         * Returns an array of nulls that the caller fills with instances.
         */
        override fun newArray(size: Int): Array<FoodDrinkDataItem?> {
            return arrayOfNulls(size)
        }
    }
}
