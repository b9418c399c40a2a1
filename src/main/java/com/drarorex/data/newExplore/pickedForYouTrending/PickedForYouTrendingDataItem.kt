/*
 * Holds one picked-for-you or trending entry, filled by Gson from the JSON keys named in each
 * SerializedName and passed between Android components as a Parcelable. writeToParcel flattens
 * every constructor property in declaration order, and createFromParcel reads the values back in
 * that same order and hands them to the constructor by position. A nullable Int, Double or Boolean
 * goes out as a presence int (1 or 0), followed by its value only when it is present. The
 * properties without an annotation are mutable and have defaults, so Gson would match them by
 * their Kotlin field names.
 */
package com.drarorex.data.newExplore.pickedForYouTrending

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/**
 * The order of the constructor parameters is part of the parcel format, because createFromParcel
 * passes its reads to them by position, so reordering, adding or removing a parameter also means
 * changing both parcel methods.
 */
data class PickedForYouTrendingDataItem(

	@field:SerializedName("reference_id")
	val referenceId: String? = null,

	@field:SerializedName("imdb_id")
	val imdbId: String? = null,

	@field:SerializedName("year")
	val year: Int? = null,

	@field:SerializedName("recommend_users")
	val recommendUsers: List<PickedForYouTrendingRecommendUsersItem?>? = null,

	@field:SerializedName("rating")
	val rating: Double? = null,

	@field:SerializedName("description")
	val description: String? = null,

	@field:SerializedName("type")
	val type: Int? = null,

	@field:SerializedName("title")
	val title: String? = null,

	@field:SerializedName("trailer")
	val trailer: String? = null,

	@field:SerializedName("top_book_genre")
	val topBookGenre: List<String>? = null,

	@field:SerializedName("updated_at")
	val updatedAt: String? = null,

	@field:SerializedName("is_bookmarked")
	var isBookmarked: Boolean? = null,

	@field:SerializedName("genre")
	val genre: List<String>? = null,

	@field:SerializedName("image")
	val image: List<String>? = null,

	@field:SerializedName("rotten_tomatoes")
	val rottenTomatoes: String? = null,

	@field:SerializedName("pages_duration")
	val pagesDuration: Int? = null,

	@field:SerializedName("post_link")
	val postLink: String? = null,

	@field:SerializedName("everyone_count")
	val everyoneCount: Int? = null,

	@field:SerializedName("total_seasons")
	val totalSeasons: Int? = null,

	@field:SerializedName("drarorex_rating")
	val drarorexRating: Double? = null,

	@field:SerializedName("is_recommended")
	val isRecommended: Int? = null,

	@field:SerializedName("book_genre")
	val bookGenre: List<String>? = null,

	@field:SerializedName("t_score")
	val tScore: Double? = null,

	@field:SerializedName("total_number_of_recommendation")
	val totalNumberOfRecommendation: Int? = null,

	@field:SerializedName("_id")
	val id: String? = null,

	@field:SerializedName("start_year")
	val startYear: Int? = null,

	@field:SerializedName("end_year")
	val endYear: Int? = null,

	var ratedByString: String? = null,

	var itemDetailText: String? = null,

	var isRated: Boolean = false,

	@field:SerializedName("user_review")
	val userReview: String? = null,

	@field:SerializedName("user_rating")
	var userRating: Int? = null,

	var lineCount: Int = 3,

	var isReadMoreClicked: Boolean = false,

	@field:SerializedName("author")
	val author: String? = null
) :Parcelable{

	// Each write here must line up with the read at the same position in createFromParcel. For
	// example, year = 2019 writes 1 and then 2019, while a null year writes only 0.
	override fun writeToParcel(parcel: Parcel, flags: Int) {
		parcel.writeString(referenceId)
		parcel.writeString(imdbId)
		if (year!=null) {
			parcel.writeInt(1)
			parcel.writeInt(year)
		} else
			parcel.writeInt(0)
		// The list is written as a presence flag, then its size, then a per-element flag followed
		// by that element's own fields. For example, [userA, null] writes 1, 2, 1, then userA's
		// fields, then 0.
		if (recommendUsers!=null) {
			parcel.writeInt(1)
			parcel.writeInt(recommendUsers.size)
			recommendUsers.forEach { if (it != null) {
				parcel.writeInt(1)
				// Writing the element inline means its CREATOR must read exactly what its
				// writeToParcel wrote, or every later field here will be misaligned.
				it.writeToParcel(parcel,0)
			} else{
				parcel.writeInt(0)
			}
			}
		} else
			parcel.writeInt(0)
		if (rating!=null) {
			parcel.writeInt(1)
			parcel.writeDouble(rating)
		} else
			parcel.writeInt(0)
		parcel.writeString(description)
		if (type!=null) {
			parcel.writeInt(1)
			parcel.writeInt(type)
		} else
			parcel.writeInt(0)
		parcel.writeString(title)
		parcel.writeString(trailer)
		// The string lists need no flag of their own, because writeStringList encodes a null list
		// and the matching createStringArrayList returns null for it.
		parcel.writeStringList(topBookGenre)
		parcel.writeString(updatedAt)
		if (isBookmarked!=null) {
			parcel.writeInt(1)
			// The Boolean takes two ints: true gives 1, 1 and false gives 1, 0, while null gives a
			// single 0. This keeps false distinct from null.
			parcel.writeInt(if (isBookmarked == true) 1 else 0)
		} else
			parcel.writeInt(0)
		parcel.writeStringList(genre)
		parcel.writeStringList(image)
		parcel.writeString(rottenTomatoes)
		if (pagesDuration!=null) {
			parcel.writeInt(1)
			parcel.writeInt(pagesDuration)
		} else
			parcel.writeInt(0)
		parcel.writeString(postLink)
		if (everyoneCount!=null) {
			parcel.writeInt(1)
			parcel.writeInt(everyoneCount)
		} else
			parcel.writeInt(0)
		if (totalSeasons!=null) {
			parcel.writeInt(1)
			parcel.writeInt(totalSeasons)
		} else
			parcel.writeInt(0)
		if (drarorexRating!=null) {
			parcel.writeInt(1)
			parcel.writeDouble(drarorexRating)
		} else
			parcel.writeInt(0)
		if (isRecommended!=null) {
			parcel.writeInt(1)
			parcel.writeInt(isRecommended)
		} else
			parcel.writeInt(0)
		parcel.writeStringList(bookGenre)
		if (tScore!=null) {
			parcel.writeInt(1)
			parcel.writeDouble(tScore)
		} else
			parcel.writeInt(0)
		if (totalNumberOfRecommendation!=null) {
			parcel.writeInt(1)
			parcel.writeInt(totalNumberOfRecommendation)
		} else
			parcel.writeInt(0)
		parcel.writeString(id)
		if (startYear!=null) {
			parcel.writeInt(1)
			parcel.writeInt(startYear)
		} else
			parcel.writeInt(0)
		if (endYear!=null) {
			parcel.writeInt(1)
			parcel.writeInt(endYear)
		} else
			parcel.writeInt(0)
		parcel.writeString(ratedByString)
		parcel.writeString(itemDetailText)
		parcel.writeInt(if (isRated) 1 else 0)
		parcel.writeString(userReview)
		// The local copy is needed because userRating is a var property, and Kotlin will not
		// smart-cast a mutable property to non-null.
		val userRating = this.userRating
		if (userRating!=null) {
			parcel.writeInt(1)
			parcel.writeInt(userRating)
		} else
			parcel.writeInt(0)
		// lineCount and the two flag Booleans are non-null, so they are written without a presence
		// int, and the reader reads them directly.
		parcel.writeInt(lineCount)
		parcel.writeInt(if (isReadMoreClicked) 1 else 0)
		parcel.writeString(author)
	}

	// Returning 0 means the flattened form holds no special objects such as file descriptors.
	override fun describeContents(): Int {
		return 0
	}

	// Naming the companion CREATOR gives the class the static CREATOR field that Android looks up
	// when it unparcels the object.
	companion object CREATOR : Parcelable.Creator<PickedForYouTrendingDataItem> {
		override fun createFromParcel(parcel: Parcel): PickedForYouTrendingDataItem {
			// Each `if (parcel.readInt() != 0)` first consumes the presence flag and reads the
			// value only when the flag is set, which mirrors the writes one to one.
			return PickedForYouTrendingDataItem(
				parcel.readString(),
				parcel.readString(),
				if (parcel.readInt() != 0) parcel.readInt() else null,
				if (parcel.readInt() != 0) {
					// Rebuilds the list from the stored count, reading a flag per element, so null
					// entries come back as null at their original positions.
					ArrayList<PickedForYouTrendingRecommendUsersItem?>().also {validList->
						repeat (parcel.readInt()) {
							validList.add(if (parcel.readInt() != 0) PickedForYouTrendingRecommendUsersItem.CREATOR.createFromParcel(parcel) else null)
						}
					}
				} else null,
				if (parcel.readInt() != 0) parcel.readDouble() else null,
				parcel.readString(),
				if (parcel.readInt() != 0) parcel.readInt() else null,
				parcel.readString(),
				parcel.readString(),
				parcel.createStringArrayList(),
				parcel.readString(),
				if (parcel.readInt() != 0) parcel.readInt() != 0 else null,
				parcel.createStringArrayList(),
				parcel.createStringArrayList(),
				parcel.readString(),
				if (parcel.readInt() != 0) parcel.readInt() else null,
				parcel.readString(),
				if (parcel.readInt() != 0) parcel.readInt() else null,
				if (parcel.readInt() != 0) parcel.readInt() else null,
				if (parcel.readInt() != 0) parcel.readDouble() else null,
				if (parcel.readInt() != 0) parcel.readInt() else null,
				parcel.createStringArrayList(),
				if (parcel.readInt() != 0) parcel.readDouble() else null,
				if (parcel.readInt() != 0) parcel.readInt() else null,
				parcel.readString(),
				if (parcel.readInt() != 0) parcel.readInt() else null,
				if (parcel.readInt() != 0) parcel.readInt() else null,
				parcel.readString(),
				parcel.readString(),
				parcel.readInt() != 0,
				parcel.readString(),
				if (parcel.readInt() != 0) parcel.readInt() else null,
				parcel.readInt(),
				parcel.readInt() != 0,
				parcel.readString()
			)
		}

		/**
		 * Android calls this to allocate an array for unparcelling a list of these items, with
		 * every slot starting as null.
		 */
		override fun newArray(size: Int): Array<PickedForYouTrendingDataItem?> {
			return arrayOfNulls(size)
		}
	}
}
