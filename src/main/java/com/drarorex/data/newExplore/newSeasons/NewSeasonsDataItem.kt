/*
 * Holds one entry of a new-seasons listing, mapped from JSON by Gson through the field
 * annotations, and lets it be written to and rebuilt from an Android Parcel. writeToParcel writes
 * the fields in one fixed order, and CREATOR.createFromParcel reads them back in that same order,
 * handing them to the constructor by position. Changing the writes, the reads or the order of
 * constructor parameters without changing the other two shifts every later value. The unannotated
 * vars (ratedByString, itemDetailText, isRated, lineCount, isReadMoreClicked) are still parcelled,
 * so they survive the round trip.
 */
package com.drarorex.data.newExplore.newSeasons

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so NewSeasonsDataItem() gives an item with all nullable fields
 * null, lineCount 3 and isReadMoreClicked false.
 */
data class NewSeasonsDataItem(

	@field:SerializedName("image")
	val image: List<String>? = null,

	@field:SerializedName("user_review")
	val userReview: String? = null,

	@field:SerializedName("year")
	val year: Int? = null,

	@field:SerializedName("pages_duration")
	val pagesDuration: Int? = null,

	@field:SerializedName("imdb_votes")
	val imdbVotes: Int? = null,

	@field:SerializedName("start_year")
	val startYear: Int? = null,

	@field:SerializedName("rating")
	val rating: Double? = null,

	@field:SerializedName("description")
	val description: String? = null,

	@field:SerializedName("modifiedDrarorexRating")
	val modifiedDrarorexRating: Double? = null,

	@field:SerializedName("title")
	val title: String? = null,

	@field:SerializedName("type")
	val type: Int? = null,

	@field:SerializedName("last_session_release_date")
	val lastSessionReleaseDate: String? = null,

	@field:SerializedName("drarorex_rating")
	val drarorexRating: Double? = null,

	@field:SerializedName("total_seasons")
	val totalSeasons: Int? = null,

	@field:SerializedName("is_recommended")
	val isRecommended: Int? = null,

	@field:SerializedName("is_bookmarked")
	var isBookmarked: Int? = null,

	@field:SerializedName("genre")
	val genre: List<String>? = null,

	@field:SerializedName("total_number_of_recommendation")
	val totalNumberOfRecommendation: Int? = null,

	@field:SerializedName("_id")
	val id: String? = null,

	@field:SerializedName("end_year")
	val endYear: Int? = null,

	@field:SerializedName("user_rating")
	var userRating: Int?=null,

	var ratedByString : String? = null,

	var itemDetailText : String? =null,

	var isRated : Boolean = false,

	@field:SerializedName("last_season_number")
	val lastSeasonNumber: Int? = null,

	var lineCount: Int = 3,
	var isReadMoreClicked: Boolean = false,
) : Parcelable {
	// Nullable numbers are written as a presence flag (1/0) followed by the value when present.
	override fun writeToParcel(parcel: Parcel, flags: Int) {
		// A null list is written as length -1, and createStringArrayList reads that back as null,
		// so a null list needs no separate flag.
		parcel.writeStringList(image)
		parcel.writeString(userReview)
		// For example, year 2021 writes 1 and then 2021, while a null year writes only 0, so the
		// reader must test the flag before reading a value.
		if (year != null) {
			parcel.writeInt(1)
			parcel.writeInt(year)
		} else {
			parcel.writeInt(0)
		}
		if (pagesDuration != null) {
			parcel.writeInt(1)
			parcel.writeInt(pagesDuration)
		} else {
			parcel.writeInt(0)
		}
		if (imdbVotes != null) {
			parcel.writeInt(1)
			parcel.writeInt(imdbVotes)
		} else {
			parcel.writeInt(0)
		}
		if (startYear != null) {
			parcel.writeInt(1)
			parcel.writeInt(startYear)
		} else {
			parcel.writeInt(0)
		}
		// The flag is the same Int, but the value is a Double, so the reader has to call
		// readDouble at this position.
		if (rating != null) {
			parcel.writeInt(1)
			parcel.writeDouble(rating)
		} else {
			parcel.writeInt(0)
		}
		parcel.writeString(description)
		if (modifiedDrarorexRating != null) {
			parcel.writeInt(1)
			parcel.writeDouble(modifiedDrarorexRating)
		} else {
			parcel.writeInt(0)
		}
		parcel.writeString(title)
		if (type != null) {
			parcel.writeInt(1)
			parcel.writeInt(type)
		} else {
			parcel.writeInt(0)
		}
		parcel.writeString(lastSessionReleaseDate)
		if (drarorexRating != null) {
			parcel.writeInt(1)
			parcel.writeDouble(drarorexRating)
		} else {
			parcel.writeInt(0)
		}
		if (totalSeasons != null) {
			parcel.writeInt(1)
			parcel.writeInt(totalSeasons)
		} else {
			parcel.writeInt(0)
		}
		if (isRecommended != null) {
			parcel.writeInt(1)
			parcel.writeInt(isRecommended)
		} else {
			parcel.writeInt(0)
		}
		// isBookmarked is a var, so Kotlin cannot smart-cast it; the local copy lets the non-null
		// value be passed to writeInt.
		val bookmarked = isBookmarked
		if (bookmarked != null) {
			parcel.writeInt(1)
			parcel.writeInt(bookmarked)
		} else {
			parcel.writeInt(0)
		}
		parcel.writeStringList(genre)
		if (totalNumberOfRecommendation != null) {
			parcel.writeInt(1)
			parcel.writeInt(totalNumberOfRecommendation)
		} else {
			parcel.writeInt(0)
		}
		parcel.writeString(id)
		if (endYear != null) {
			parcel.writeInt(1)
			parcel.writeInt(endYear)
		} else {
			parcel.writeInt(0)
		}
		// Copied to a local for the same smart-cast reason as isBookmarked, since userRating is
		// also a var.
		val rated = userRating
		if (rated != null) {
			parcel.writeInt(1)
			parcel.writeInt(rated)
		} else {
			parcel.writeInt(0)
		}
		parcel.writeString(ratedByString)
		parcel.writeString(itemDetailText)
		// isRated is non-null, so it is written as a bare 1 or 0 with no presence flag.
		parcel.writeInt(if (isRated) 1 else 0)
		if (lastSeasonNumber != null) {
			parcel.writeInt(1)
			parcel.writeInt(lastSeasonNumber)
		} else {
			parcel.writeInt(0)
		}
		// lineCount is a non-null Int, so it is written directly with no flag in front.
		parcel.writeInt(lineCount)
		parcel.writeInt(if (isReadMoreClicked) 1 else 0)
	}

	// Returning 0 declares that the parcelled contents hold no file descriptors.
	override fun describeContents(): Int {
		return 0
	}

	// Naming the companion CREATOR exposes it as the static CREATOR field that the Android
	// framework looks up to rebuild Parcelables.
	companion object CREATOR : Parcelable.Creator<NewSeasonsDataItem> {
		override fun createFromParcel(parcel: Parcel): NewSeasonsDataItem {
			// Kotlin evaluates arguments left to right, so each flag readInt runs before the read
			// of its value. The flag 1 followed by 2021 comes back as year 2021, and a lone 0
			// comes back as null.
			return NewSeasonsDataItem(
				parcel.createStringArrayList(),
				parcel.readString(),
				if (parcel.readInt() != 0) parcel.readInt() else null,
				if (parcel.readInt() != 0) parcel.readInt() else null,
				if (parcel.readInt() != 0) parcel.readInt() else null,
				if (parcel.readInt() != 0) parcel.readInt() else null,
				if (parcel.readInt() != 0) parcel.readDouble() else null,
				parcel.readString(),
				if (parcel.readInt() != 0) parcel.readDouble() else null,
				parcel.readString(),
				if (parcel.readInt() != 0) parcel.readInt() else null,
				parcel.readString(),
				if (parcel.readInt() != 0) parcel.readDouble() else null,
				if (parcel.readInt() != 0) parcel.readInt() else null,
				if (parcel.readInt() != 0) parcel.readInt() else null,
				if (parcel.readInt() != 0) parcel.readInt() else null,
				parcel.createStringArrayList(),
				if (parcel.readInt() != 0) parcel.readInt() else null,
				parcel.readString(),
				if (parcel.readInt() != 0) parcel.readInt() else null,
				if (parcel.readInt() != 0) parcel.readInt() else null,
				parcel.readString(),
				parcel.readString(),
				parcel.readInt() != 0,
				if (parcel.readInt() != 0) parcel.readInt() else null,
				parcel.readInt(),
				parcel.readInt() != 0
			)
		}

		/**
		 * Used when an array of these items is read from a parcel; the framework fills the null
		 * slots afterwards.
		 */
		override fun newArray(size: Int): Array<NewSeasonsDataItem?> {
			return arrayOfNulls(size)
		}
	}

}
