/*
 * Holds one featured item as Gson parses it from JSON, and lets it travel between Android
 * components as a Parcelable. writeToParcel writes every field in declaration order. The private
 * Parcel constructor, reached through CREATOR.createFromParcel, reads them back in that same
 * order, so the two sequences must stay aligned field for field. Strings and string lists are
 * written directly because Parcel can carry null for them. Nullable numbers, booleans, the image
 * list and the nested Location are each preceded by an int flag. Only category and from_list can
 * change after construction.
 */
package com.drarorex.data.exploreFeatured

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class DataItem(

    @field:SerializedName("country")
    val country: List<String?>? = null,

    @field:SerializedName("reference_id")
    val referenceId: String? = null,

    @field:SerializedName("city")
    val city: String? = null,

    @field:SerializedName("year")
    val year: Int? = null,

    @field:SerializedName("timezone")
    val timezone: String? = null,

    @field:SerializedName("isbn")
    val isbn: String? = null,

    @field:SerializedName("rating")
    val rating: Float? = null,

    @field:SerializedName("created_at")
    val createdAt: String? = null,

    @field:SerializedName("description")
    val description: String? = null,

    @field:SerializedName("language")
    val language: List<String?>? = null,

    @field:SerializedName("title")
    val title: String? = null,

    @field:SerializedName("type")
    val type: Int? = null,

    @field:SerializedName("dummy")
    val dummy: Int? = null,

    @field:SerializedName("price_tier")
    val priceTier: Int? = null,

    @field:SerializedName("updated_at")
    val updatedAt: String? = null,

    @field:SerializedName("__v")
    val V: Int? = null,

    @field:SerializedName("genre")
    val genre: List<String?>? = null,

    @field:SerializedName("total_rating")
    val totalRating: Int? = null,

    @field:SerializedName("image")
    val image: ArrayList<String?>? = null,

    @field:SerializedName("pages_duration")
    val pagesDuration: Int? = null,

    @field:SerializedName("director")
    val director: String? = null,

    @field:SerializedName("author")
    val author: String? = null,

    @field:SerializedName("post_link")
    val postLink: String? = null,

    @field:SerializedName("count")
    val count: Int? = null,

    @field:SerializedName("is_bookmarked")
    val is_bookmark: Boolean? = null,

    @field:SerializedName("modifiedDrarorexRating")
    val modifiedDrarorexRating: Double? = null,

    @field:SerializedName("url")
    val url: String? = null,

    @field:SerializedName("drarorex_rating")
    val drarorexRating: Double? = null,

    @field:SerializedName("rated")
    val rated: String? = null,

    @field:SerializedName("actors")
    val actors: String? = null,

    @field:SerializedName("phone")
    val phone: String? = null,

    @field:SerializedName("awards")
    val awards: String? = null,

    @field:SerializedName("publisher")
    val publisher: String? = null,

    @field:SerializedName("total_number_of_recommendation")
    val totalNumberOfRecommendation: Int? = null,

    @field:SerializedName("location")
    val location: Location? = null,

    @field:SerializedName("_id")
    val id: String? = null,

    @field:SerializedName("expiry_time")
    val expiryTime: Long? = null,

    @field:SerializedName("rated_at")
    val ratedAt: String? = null,

    @field:SerializedName("itunes_id")
    val itunesId: Int? = null,

    @field:SerializedName("total_episodes")
    val totalEpisodes: Int? = null,

    @field:SerializedName("start_year")
    val startYear: Int? = null,

    @field:SerializedName("release_date")
    val releaseDate: String? = null,

    @field:SerializedName("end_year")
    val endYear: Int? = null,

    @field:SerializedName("category")
    var category: Int? = null,

    @field:SerializedName("from_list")
    var from_list: Boolean? = null,

    ) : Parcelable {
    // Nullable non-string values are preceded by a presence flag (1 = present, 0 = null)
    private constructor(parcel: Parcel) : this(
        parcel.createStringArrayList(),
        parcel.readString(),
        parcel.readString(),
        if (parcel.readInt() != 0) parcel.readInt() else null,
        parcel.readString(),
        parcel.readString(),
        if (parcel.readInt() != 0) parcel.readFloat() else null,
        parcel.readString(),
        parcel.readString(),
        parcel.createStringArrayList(),
        parcel.readString(),
        if (parcel.readInt() != 0) parcel.readInt() else null,
        if (parcel.readInt() != 0) parcel.readInt() else null,
        if (parcel.readInt() != 0) parcel.readInt() else null,
        parcel.readString(),
        if (parcel.readInt() != 0) parcel.readInt() else null,
        parcel.createStringArrayList(),
        if (parcel.readInt() != 0) parcel.readInt() else null,
        if (parcel.readInt() != 0) {
            // writeStringList wrote the element count before the strings, so the count is read
            // first and the loop consumes exactly that many strings. For image ["a", null] the
            // stream holds flag 1, size 2, "a", null, and the loop runs twice. A size of 0 yields
            // an empty list rather than null.
            var size = parcel.readInt()
            val list = ArrayList<String?>(size)
            while (size != 0) {
                list.add(parcel.readString())
                size--
            }
            list
        } else {
            // Flag 0 means image was null and nothing else was written for it, so no size is read
            // here.
            null
        },
        if (parcel.readInt() != 0) parcel.readInt() else null,
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        if (parcel.readInt() != 0) parcel.readInt() else null,
        if (parcel.readInt() != 0) parcel.readInt() != 0 else null,
        if (parcel.readInt() != 0) parcel.readDouble() else null,
        parcel.readString(),
        if (parcel.readInt() != 0) parcel.readDouble() else null,
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        if (parcel.readInt() != 0) parcel.readInt() else null,
        if (parcel.readInt() != 0) Location.CREATOR.createFromParcel(parcel) as Location else null,
        parcel.readString(),
        if (parcel.readInt() != 0) parcel.readLong() else null,
        parcel.readString(),
        if (parcel.readInt() != 0) parcel.readInt() else null,
        if (parcel.readInt() != 0) parcel.readInt() else null,
        if (parcel.readInt() != 0) parcel.readInt() else null,
        parcel.readString(),
        if (parcel.readInt() != 0) parcel.readInt() else null,
        if (parcel.readInt() != 0) parcel.readInt() else null,
        if (parcel.readInt() != 0) parcel.readInt() != 0 else null
    ) {
    }

    // Each nullable non-string value writes 1 and then the value, or only 0. For year = 2010 the
    // stream gets 1 then 2010; for null it gets just 0, so the reader's flag check decides whether
    // a second read happens. Skipping or reordering any write shifts every later read and corrupts
    // the rest of the item. The flags argument is not used here, and the nested Location is
    // written with 0.
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // writeStringList handles null itself by writing a length of -1, which
        // createStringArrayList turns back into null. That is why no flag is needed here or for
        // language and genre.
        parcel.writeStringList(country)
        parcel.writeString(referenceId)
        parcel.writeString(city)
        if (year != null) {
            parcel.writeInt(1)
            parcel.writeInt(year)
        } else {
            parcel.writeInt(0)
        }
        parcel.writeString(timezone)
        parcel.writeString(isbn)
        if (rating != null) {
            parcel.writeInt(1)
            parcel.writeFloat(rating)
        } else {
            parcel.writeInt(0)
        }
        parcel.writeString(createdAt)
        parcel.writeString(description)
        parcel.writeStringList(language)
        parcel.writeString(title)
        if (type != null) {
            parcel.writeInt(1)
            parcel.writeInt(type)
        } else {
            parcel.writeInt(0)
        }
        if (dummy != null) {
            parcel.writeInt(1)
            parcel.writeInt(dummy)
        } else {
            parcel.writeInt(0)
        }
        if (priceTier != null) {
            parcel.writeInt(1)
            parcel.writeInt(priceTier)
        } else {
            parcel.writeInt(0)
        }
        parcel.writeString(updatedAt)
        if (V != null) {
            parcel.writeInt(1)
            parcel.writeInt(V)
        } else {
            parcel.writeInt(0)
        }
        parcel.writeStringList(genre)
        if (totalRating != null) {
            parcel.writeInt(1)
            parcel.writeInt(totalRating)
        } else {
            parcel.writeInt(0)
        }
        // image puts a flag in front of writeStringList, which matches the hand-written loop on
        // the read side rather than createStringArrayList. Dropping this flag would desync every
        // field after it.
        if (image != null) {
            parcel.writeInt(1)
            parcel.writeStringList(image)
        } else {
            parcel.writeInt(0)
        }
        if (pagesDuration != null) {
            parcel.writeInt(1)
            parcel.writeInt(pagesDuration)
        } else {
            parcel.writeInt(0)
        }
        parcel.writeString(director)
        parcel.writeString(author)
        parcel.writeString(postLink)
        if (count != null) {
            parcel.writeInt(1)
            parcel.writeInt(count)
        } else {
            parcel.writeInt(0)
        }
        if (is_bookmark != null) {
            parcel.writeInt(1)
            // Booleans are stored as ints, and the reader treats any nonzero value as true.
            parcel.writeInt(if (is_bookmark) 1 else 0)
        } else {
            parcel.writeInt(0)
        }
        if (modifiedDrarorexRating != null) {
            parcel.writeInt(1)
            parcel.writeDouble(modifiedDrarorexRating)
        } else {
            parcel.writeInt(0)
        }
        parcel.writeString(url)
        if (drarorexRating != null) {
            parcel.writeInt(1)
            parcel.writeDouble(drarorexRating)
        } else {
            parcel.writeInt(0)
        }
        parcel.writeString(rated)
        parcel.writeString(actors)
        parcel.writeString(phone)
        parcel.writeString(awards)
        parcel.writeString(publisher)
        if (totalNumberOfRecommendation != null) {
            parcel.writeInt(1)
            parcel.writeInt(totalNumberOfRecommendation)
        } else {
            parcel.writeInt(0)
        }
        // The flag tells the reader whether to call Location.CREATOR. The nested fields follow
        // inline in this same parcel, so Location must read exactly what its writeToParcel writes.
        if (location != null) {
            parcel.writeInt(1)
            location.writeToParcel(parcel, 0)
        } else {
            parcel.writeInt(0)
        }
        parcel.writeString(id)
        if (expiryTime != null) {
            parcel.writeInt(1)
            parcel.writeLong(expiryTime)
        } else {
            parcel.writeInt(0)
        }
        parcel.writeString(ratedAt)
        if (itunesId != null) {
            parcel.writeInt(1)
            parcel.writeInt(itunesId)
        } else {
            parcel.writeInt(0)
        }
        if (totalEpisodes != null) {
            parcel.writeInt(1)
            parcel.writeInt(totalEpisodes)
        } else {
            parcel.writeInt(0)
        }

        if (startYear != null) {
            parcel.writeInt(1)
            parcel.writeInt(startYear)
        } else {
            parcel.writeInt(0)
        }

        parcel.writeString(releaseDate)

        if (endYear != null) {
            parcel.writeInt(1)
            parcel.writeInt(endYear)
        } else {
            parcel.writeInt(0)
        }

        // category and from_list are var, so Kotlin cannot smart-cast them after the null check,
        // and the !! is needed to get the non-null value.
        if (category != null) {
            parcel.writeInt(1)
            parcel.writeInt(category!!)
        } else {
            parcel.writeInt(0)
        }

        if (from_list != null) {
            parcel.writeInt(1)
            parcel.writeInt(if (from_list!!) 1 else 0)
        } else {
            parcel.writeInt(0)
        }
    }

    // Returning 0 means no content flags such as CONTENTS_FILE_DESCRIPTOR are reported for this
    // parcel.
    override fun describeContents(): Int {
        return 0
    }

    // Naming the companion CREATOR exposes it as the static CREATOR field that Android's
    // Parcelable machinery looks up to rebuild DataItem instances.
    companion object CREATOR : Parcelable.Creator<DataItem> {
        /**
         * Delegates to the private constructor, which must be handed a parcel positioned at the
         * first field written by writeToParcel.
         */
        override fun createFromParcel(parcel: Parcel): DataItem {
            return DataItem(parcel)
        }

        /**
         * Produces an array of nulls that Parcel fills when it reads arrays of DataItem.
         */
        override fun newArray(size: Int): Array<DataItem?> {
            return arrayOfNulls(size)
        }
    }
}
