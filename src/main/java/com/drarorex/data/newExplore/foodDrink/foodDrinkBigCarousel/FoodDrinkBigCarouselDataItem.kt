/*
 * Holds one item of a food-and-drink carousel, with each property bound to a JSON key through
 * Gson's SerializedName, and lets the item be passed through an Android Parcel. A Parcel is a
 * positional stream, so writeToParcel and CREATOR.createFromParcel must handle the properties in
 * exactly the same order. Nullable numbers are written as a 0/1 presence flag followed by the
 * value only when present. Strings and string lists go straight to the Parcel, whose own string
 * methods carry null.
 */
package com.drarorex.data.newExplore.foodDrink.foodDrinkBigCarousel

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/**
 * Every property is nullable and defaults to null, so an instance can be built with any subset of
 * fields. Callers must null-check each value before using it.
 */
data class FoodDrinkBigCarouselDataItem(
    @SerializedName("user_id")
    val userId: String? = null,

    @SerializedName("author")
    val author: String? = null,

    @SerializedName("item_type")
    val itemType: Int? = null,

    @SerializedName("name")
    val name: String? = null,

    @SerializedName("count")
    val count: Int? = null,

    @SerializedName("description")
    val description: String? = null,

    @SerializedName("_id")
    val id: String? = null,

    @SerializedName("pic")
    val pic: String? = null,

    @SerializedName("category")
    val category: Int? = null,

    @SerializedName("image")
    val image: List<String>? = null,

    @SerializedName("country")
    val country: List<String>? = null,

    @SerializedName("address")
    val address: List<String>? = null,

    @SerializedName("distance")
    val distance: Double? = null,

    @SerializedName("city")
    val city: String? = null,

    @SerializedName("is_food")
    val isFood: Int? = null,

    @SerializedName("is_cafe")
    val isCafe: Int? = null,

    @SerializedName("modifiedDrarorexRating")
    val modifiedDrarorexRating: Double? = null,

    @SerializedName("cuisine")
    val cuisine: List<String>? = null,

    @SerializedName("type")
    val type: Int? = null,

    @SerializedName("title")
    val title: String? = null,

    @SerializedName("drarorex_rating")
    val drarorexRating: Double? = null,

    @SerializedName("is_bar")
    val isBar: Int? = null,

    @SerializedName("price_tier")
    val priceTier: Int? = null,

    @SerializedName("is_restaurant")
    val isRestaurant: Int? = null,

    @SerializedName("is_night_club")
    val isNightClub: Int? = null,

    @SerializedName("total_number_of_recommendation")
    val totalNumberOfRecommendation: Int? = null,

    @SerializedName("is_bakery")
    val isBakery: Int? = null,

    @SerializedName("location")
    val location: List<Double?>? = null
) : Parcelable {
    // Writes the fields in declaration order, and createFromParcel reads them back in that same
    // order. The flags argument is not used. Adding, removing or moving a property means changing
    // both methods the same way, or every later read will be misaligned.
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(userId)
        parcel.writeString(author)
        // Presence-flag pattern: itemType = 3 writes two ints, 1 then 3, while null writes a
        // single 0. The reader checks this flag before deciding whether to read a value.
        if (itemType == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(itemType)
        }
        parcel.writeString(name)
        if (count == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(count)
        }
        parcel.writeString(description)
        parcel.writeString(id)
        parcel.writeString(pic)
        if (category == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(category)
        }
        // No flag is needed here because writeStringList records a null list itself, and
        // createStringArrayList turns it back into null.
        parcel.writeStringList(image)
        parcel.writeStringList(country)
        parcel.writeStringList(address)
        // Same flag pattern as the Int fields, but the value goes out as a double. The reader must
        // therefore use readDouble for this slot.
        if (distance == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeDouble(distance)
        }
        parcel.writeString(city)
        if (isFood == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(isFood)
        }
        if (isCafe == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(isCafe)
        }
        if (modifiedDrarorexRating == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeDouble(modifiedDrarorexRating)
        }
        parcel.writeStringList(cuisine)
        if (type == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(type)
        }
        parcel.writeString(title)
        if (drarorexRating == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeDouble(drarorexRating)
        }
        if (isBar == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(isBar)
        }
        if (priceTier == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(priceTier)
        }
        if (isRestaurant == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(isRestaurant)
        }
        if (isNightClub == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(isNightClub)
        }
        if (totalNumberOfRecommendation == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(totalNumberOfRecommendation)
        }
        if (isBakery == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(isBakery)
        }
        // The list is written as an outer flag, then the size, then a flag and optional double for
        // each element. For example, [12.5, null] becomes 1, 2, 1, 12.5, 0, and an empty list
        // becomes just 1, 0.
        if (location == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(location.size)
            location.forEach {
                if (it == null) {
                    parcel.writeInt(0)
                } else {
                    parcel.writeInt(1)
                    parcel.writeDouble(it)
                }
            }
        }
    }

    // Returns 0 because no field holds a file descriptor.
    override fun describeContents(): Int {
        return 0
    }

    companion object {
        /**
         * JvmField exposes CREATOR as a plain static field, which is where the Android framework
         * looks when it unparcels this type.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<FoodDrinkBigCarouselDataItem> =
            object : Parcelable.Creator<FoodDrinkBigCarouselDataItem> {
                // Each value is rebuilt by reading slots in the order writeToParcel wrote them. A
                // single extra or missing read shifts every field after it.
                override fun createFromParcel(`in`: Parcel): FoodDrinkBigCarouselDataItem {
                    val userId = `in`.readString()
                    val author = `in`.readString()
                    // The condition runs first, so the flag int is consumed before the value int.
                    // When the flag is 0, no value is read, which matches the single 0 written for
                    // null.
                    val itemType = if (`in`.readInt() == 0) null else `in`.readInt()
                    val name = `in`.readString()
                    val count = if (`in`.readInt() == 0) null else `in`.readInt()
                    val description = `in`.readString()
                    val id = `in`.readString()
                    val pic = `in`.readString()
                    val category = if (`in`.readInt() == 0) null else `in`.readInt()
                    // Returns null when a null list was written, and otherwise a new ArrayList
                    // with the strings in their original order.
                    val image = `in`.createStringArrayList()
                    val country = `in`.createStringArrayList()
                    val address = `in`.createStringArrayList()
                    val distance = if (`in`.readInt() == 0) null else `in`.readDouble()
                    val city = `in`.readString()
                    val isFood = if (`in`.readInt() == 0) null else `in`.readInt()
                    val isCafe = if (`in`.readInt() == 0) null else `in`.readInt()
                    val modifiedDrarorexRating =
                        if (`in`.readInt() == 0) null else `in`.readDouble()
                    val cuisine = `in`.createStringArrayList()
                    val type = if (`in`.readInt() == 0) null else `in`.readInt()
                    val title = `in`.readString()
                    val drarorexRating = if (`in`.readInt() == 0) null else `in`.readDouble()
                    val isBar = if (`in`.readInt() == 0) null else `in`.readInt()
                    val priceTier = if (`in`.readInt() == 0) null else `in`.readInt()
                    val isRestaurant = if (`in`.readInt() == 0) null else `in`.readInt()
                    val isNightClub = if (`in`.readInt() == 0) null else `in`.readInt()
                    val totalNumberOfRecommendation =
                        if (`in`.readInt() == 0) null else `in`.readInt()
                    val isBakery = if (`in`.readInt() == 0) null else `in`.readInt()
                    // Stays null unless the outer flag is non-zero, which mirrors the single 0
                    // written for a null location.
                    var location: ArrayList<Double?>? = null

                    if (`in`.readInt() != 0) {
                        val size = `in`.readInt()
                        location = ArrayList()

                        // A size of 0 skips the loop and leaves an empty list, so an empty
                        // location and a null location stay distinct after the round trip.
                        for (i in 0 until size) {
                            var location1: Double? = null
                            // Each element's flag is checked so that null entries inside the list
                            // survive as null rather than turning into 0.0.
                            if (`in`.readInt() != 0) {
                                location1 = `in`.readDouble()
                            }
                            location.add(location1)
                        }
                    }

                    // Arguments are passed by position and must follow the constructor's
                    // declaration order. Many neighbours share the type Int?, so swapping two of
                    // them would still compile but put values in the wrong fields.
                    return FoodDrinkBigCarouselDataItem(
                        userId,
                        author,
                        itemType,
                        name,
                        count,
                        description,
                        id,
                        pic,
                        category,
                        image,
                        country,
                        address,
                        distance,
                        city,
                        isFood,
                        isCafe,
                        modifiedDrarorexRating,
                        cuisine,
                        type,
                        title,
                        drarorexRating,
                        isBar,
                        priceTier,
                        isRestaurant,
                        isNightClub,
                        totalNumberOfRecommendation,
                        isBakery,
                        location
                    )
                }

                // Returns an array of the requested size filled with nulls, as the
                // Parcelable.Creator contract requires for typed arrays.
                override fun newArray(size: Int): Array<FoodDrinkBigCarouselDataItem?> {
                    return arrayOfNulls(size)
                }
            }
    }
}
