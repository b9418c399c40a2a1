/*
 * Holds one For You feed item parsed from JSON by Gson and lets Android pass it between components
 * as a Parcelable. Gson fills the annotated properties from their JSON keys, while the first eight
 * properties carry no SerializedName annotation. writeToParcel flattens every property into the
 * parcel in constructor order. CREATOR.createFromParcel rebuilds the object by handing values
 * positionally to the constructor in that same order. Nullable scalars and nested objects are
 * preceded by a 1/0 presence flag, so writer and reader must stay in step field by field, and
 * nested types delegate to their own writeToParcel and CREATOR.
 */
package com.drarorex.data.forYouFeed

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

/**
 * Every constructor parameter has a default, so an instance can be built with no arguments.
 * createFromParcel, however, passes all parameters positionally, so inserting, removing or
 * reordering a parameter shifts every later value unless writeToParcel and createFromParcel change
 * in the same way. The var properties can be changed after parsing, and because a data class
 * includes them in equals and hashCode, a changed item stops being equal to an earlier copy.
 */
data class ForYouFeedDataItem(

	//FY Rule
	var selectedRule: Int? = null,
	var ruleTitle: String? = null,
	var activatedCategory: Int? = null,

	var isMoviesUnlocked: Boolean = false,
	var isTVShowsUnlocked: Boolean = false,
	var isBooksUnlocked: Boolean = false,
	var isPodcastUnlocked: Boolean = false,
	var isFollowed : Boolean = false,

	@field:SerializedName("image")
	val image: List<String>? = null,

	@field:SerializedName("year")
	val year: Int? = null,

	@field:SerializedName("author")
	val author: String? = null,

	@field:SerializedName("item_type")
	val itemType: Int? = null,

	@field:SerializedName("description")
	val description: String? = null,

	@field:SerializedName("type")
	val type: Int? = null,

	@field:SerializedName("title")
	val title: String? = null,

	@field:SerializedName("from_user")
	val fromUser: Int? = null,

	@field:SerializedName("is_recommended")
	var isRecommended: Int? = null,

	@field:SerializedName("is_bookmarked")
	var isBookmarked: Int? = null,

	@field:SerializedName("genre")
	val genre: List<String>? = null,

	@field:SerializedName("from_list")
	val fromList: Int? = null,

	@field:SerializedName("total_number_of_recommendation")
	val totalNumberOfRecommendation: Int? = null,

	@field:SerializedName("_id")
	val id: String? = null,

	@field:SerializedName("random_profile_pics")
	val randomProfilePics: List<RandomProfilePicsItem?>? = null,

	@field:SerializedName("commonToBoth")
	val commonToBoth: Int? = null,

	@field:SerializedName("author_arr")
	val authorArr: List<String>? = null,

	@field:SerializedName("modifiedFriendsRating")
	val modifiedFriendsRating: Double? = null,

	@field:SerializedName("modifiedDrarorexRating")
	val modifiedDrarorexRating: Double? = null,

	@field:SerializedName("friendsRating")
	val friendsRating: Double? = null,

	@field:SerializedName("sortScore")
	val sortScore: Double? = null,

	@field:SerializedName("drarorex_rating")
	val drarorexRating: Double? = null,

	@field:SerializedName("modifiedRatingForSort")
	val modifiedRatingForSort: Double? = null,

	@field:SerializedName("common_author")
	val commonAuthor: Int? = null,

	@field:SerializedName("like_count")
	val likeCount: Int? = null,

	@field:SerializedName("user_data")
	val userData: ForYouFeedUserData? = null,

	@field:SerializedName("sub_rule")
	val subRule: Int? = null,

	@field:SerializedName("postsCount")
	val postsCount: Int? = null,

	@field:SerializedName("shout_count")
	val shoutCount: Int? = null,

	@field:SerializedName("users_reference_ids")
	val usersReferenceIds: List<String>? = null,

	@field:SerializedName("is_liked")
	val isLiked: Int? = null,

	@field:SerializedName("start_year")
	val startYear: Int? = null,

	@field:SerializedName("top_book_genre")
	val topBookGenre: List<String>? = null,

	@field:SerializedName("end_year")
	val endYear: Int? = null,

	@field:SerializedName("director_arr")
	val directorArr: List<String>? = null,

	@field:SerializedName("rating")
	val rating: Double? = null,

	@field:SerializedName("common_director")
	val commonDirector: Int? = null,

	@field:SerializedName("genreMatch")
	val genreMatch: Int? = null,

	@field:SerializedName("director")
	val director: String? = null,

	@field:SerializedName("genreSize")
	val genreSize: Int? = null,

	@field:SerializedName("release_date")
	val releaseDate: String? = null,

	@field:SerializedName("lastName")
	val lastName: String? = null,

	@field:SerializedName("list_count")
	val listCount: Int? = null,

	@field:SerializedName("totalRecommendation")
	val totalRecommendation: Int? = null,

	@field:SerializedName("profile_pic")
	val profilePic: String? = null,

	@field:SerializedName("influncer_plus")
	val influncerPlus: Int? = null,

	@field:SerializedName("is_influncer")
	val isInfluncer: Int? = null,

	@field:SerializedName("firstName")
	val firstName: String? = null,

	@field:SerializedName("followers")
	val followers: Int? = null,

	@field:SerializedName("following")
	val following: Int? = null,

	@field:SerializedName("is_mute_categories_selected")
	val isMuteCategoriesSelected: Int? = null,

	@field:SerializedName("preffered_genre")
	val preferredGenre: FYFPreferredGenre? = null,

	@field:SerializedName("category_recommendation_count")
	val categoryRecommendationCount: FYFCategoryRecommendationCount? = null,

	@field:SerializedName("selected_genre")
	val selectedGenre: String? = null,

	@field:SerializedName("friendRecommendationsCount")
	var friendRecommendationsCount : String? = null

) : Parcelable {

	// Each property is written in constructor order. A nullable Int or Double gets a presence flag
	// first. For example, year = 2019 writes 1 and then 2019, while a null year writes only 0, so
	// the reader sees 0 and reads no value for that slot. Any change to this order must be
	// mirrored in createFromParcel.
	override fun writeToParcel(parcel: Parcel, flags: Int) {
		// Inside run the Parcel is the receiver, so writeInt and the other bare calls go to the
		// parcel and bare this means the parcel. That is why the item's own properties are reached
		// through this@ForYouFeedDataItem.
		parcel.run {

			if(this@ForYouFeedDataItem.selectedRule != null) {
				writeInt(1)
				writeInt(this@ForYouFeedDataItem.selectedRule!!)
			} else writeInt(0)

			// Strings need no flag because Parcel's string encoding carries null itself, and
			// readString returns it unchanged.
			writeString(this@ForYouFeedDataItem.ruleTitle)
			if(this@ForYouFeedDataItem.activatedCategory != null) {
				writeInt(1)
				writeInt(this@ForYouFeedDataItem.activatedCategory!!)
			} else writeInt(0)

			// These Booleans are non-null, so each is a bare 1 or 0 with no presence flag. The
			// reader turns any non-zero Int into true.
			writeInt(if(this@ForYouFeedDataItem.isMoviesUnlocked) 1 else 0)
			writeInt(if(this@ForYouFeedDataItem.isTVShowsUnlocked) 1 else 0)
			writeInt(if(this@ForYouFeedDataItem.isBooksUnlocked) 1 else 0)
			writeInt(if(this@ForYouFeedDataItem.isPodcastUnlocked) 1 else 0)
			writeInt(if(this@ForYouFeedDataItem.isFollowed) 1 else 0)
			// writeStringList marks a null list with a negative length, and createStringArrayList
			// returns null for that mark, so lists take no separate flag.
			writeStringList(image)
			if(this@ForYouFeedDataItem.year != null) {
				writeInt(1)
				writeInt(this@ForYouFeedDataItem.year!!)
			} else writeInt(0)

			writeString(author)

			if(this@ForYouFeedDataItem.itemType != null) {
				writeInt(1)
				writeInt(this@ForYouFeedDataItem.itemType!!)
			} else writeInt(0)
			writeString(description)

			if(this@ForYouFeedDataItem.type != null) {
				writeInt(1)
				writeInt(this@ForYouFeedDataItem.type!!)
			} else writeInt(0)
			writeString(title)

			if(this@ForYouFeedDataItem.fromUser != null) {
				writeInt(1)
				writeInt(this@ForYouFeedDataItem.fromUser!!)
			} else writeInt(0)

			if(this@ForYouFeedDataItem.isRecommended != null) {
				writeInt(1)
				writeInt(this@ForYouFeedDataItem.isRecommended!!)
			} else writeInt(0)

			if(this@ForYouFeedDataItem.isBookmarked != null) {
				writeInt(1)
				writeInt(this@ForYouFeedDataItem.isBookmarked!!)
			} else writeInt(0)

				writeStringList(genre)

			if(this@ForYouFeedDataItem.fromList != null) {
				writeInt(1)
				writeInt(this@ForYouFeedDataItem.fromList!!)
			} else writeInt(0)

			if(this@ForYouFeedDataItem.totalNumberOfRecommendation != null) {
				writeInt(1)
				writeInt(this@ForYouFeedDataItem.totalNumberOfRecommendation!!)
			} else writeInt(0)

			writeString(id)

			// The list is laid out as an outer flag, the size, and then a flag plus body for each
			// element. For example, [pic, null] writes 1, 2, 1, the fields of pic, and then 0.
			if(this@ForYouFeedDataItem.randomProfilePics != null){
				writeInt(1)
				// The size goes before the elements so that the reader knows how many element
				// slots to consume.
				writeInt(randomProfilePics!!.size)
				randomProfilePics.forEach {
					// Elements are nullable as well, so every element gets its own flag, and a
					// null element writes only 0.
					if(it != null) {
						writeInt(1)
						// Here this is the parcel because of run, so the element appends its
						// fields directly into this stream at this position.
						it.writeToParcel(this, 0)
					} else writeInt(0)
				}
			} else {
				writeInt(0)
			}

			if(this@ForYouFeedDataItem.commonToBoth != null) {
				writeInt(1)
				writeInt(this@ForYouFeedDataItem.commonToBoth!!)
			} else writeInt(0)

			// authorArr sits between commonToBoth and the six Double ratings, and the reader
			// expects a string list at exactly this slot.
			writeStringList(authorArr)

			// The rating slots write their flag as an Int and the value with writeDouble. For
			// example, 4.5 writes 1 and then 4.5. The reader must use readDouble for these slots,
			// because reading an Int there would misalign every later field.
			if(this@ForYouFeedDataItem.modifiedFriendsRating != null) {
				writeInt(1)
				writeDouble(this@ForYouFeedDataItem.modifiedFriendsRating!!)
			} else writeInt(0)

			if(this@ForYouFeedDataItem.modifiedDrarorexRating != null) {
				writeInt(1)
				writeDouble(this@ForYouFeedDataItem.modifiedDrarorexRating!!)
			} else writeInt(0)

			if(this@ForYouFeedDataItem.friendsRating != null) {
				writeInt(1)
				writeDouble(this@ForYouFeedDataItem.friendsRating!!)
			} else writeInt(0)

			if(this@ForYouFeedDataItem.sortScore != null) {
				writeInt(1)
				writeDouble(this@ForYouFeedDataItem.sortScore!!)
			} else writeInt(0)

			if(this@ForYouFeedDataItem.drarorexRating != null) {
				writeInt(1)
				writeDouble(this@ForYouFeedDataItem.drarorexRating!!)
			} else writeInt(0)

			if(this@ForYouFeedDataItem.modifiedRatingForSort != null) {
				writeInt(1)
				writeDouble(this@ForYouFeedDataItem.modifiedRatingForSort!!)
			} else writeInt(0)

			if(this@ForYouFeedDataItem.commonAuthor != null) {
				writeInt(1)
				writeInt(this@ForYouFeedDataItem.commonAuthor!!)
			} else writeInt(0)

			if(this@ForYouFeedDataItem.likeCount != null) {
				writeInt(1)
				writeInt(this@ForYouFeedDataItem.likeCount!!)
			} else writeInt(0)

			// The nested user data writes its own fields right after the flag.
			// ForYouFeedUserData.CREATOR reads them back at the matching position, so any change
			// to that class's parcel layout moves everything written after it here.
			if(this@ForYouFeedDataItem.userData != null){
				writeInt(1)
				userData!!.writeToParcel(this, 0)
			} else {
				writeInt(0)
			}

			if(this@ForYouFeedDataItem.subRule != null) {
				writeInt(1)
				writeInt(this@ForYouFeedDataItem.subRule!!)
			} else writeInt(0)

			if(this@ForYouFeedDataItem.postsCount != null) {
				writeInt(1)
				writeInt(this@ForYouFeedDataItem.postsCount!!)
			} else writeInt(0)

			if(this@ForYouFeedDataItem.shoutCount != null) {
				writeInt(1)
				writeInt(this@ForYouFeedDataItem.shoutCount!!)
			} else writeInt(0)

			// usersReferenceIds follows shoutCount, and createStringArrayList reads it at the same
			// point.
			writeStringList(usersReferenceIds)

			if(this@ForYouFeedDataItem.isLiked != null) {
				writeInt(1)
				writeInt(this@ForYouFeedDataItem.isLiked!!)
			} else writeInt(0)

			if(this@ForYouFeedDataItem.startYear != null) {
				writeInt(1)
				writeInt(this@ForYouFeedDataItem.startYear!!)
			} else writeInt(0)

			writeStringList(topBookGenre)

			if(this@ForYouFeedDataItem.endYear != null) {
				writeInt(1)
				writeInt(this@ForYouFeedDataItem.endYear!!)
			} else writeInt(0)

			writeStringList(directorArr)

			if(this@ForYouFeedDataItem.rating != null) {
				writeInt(1)
				writeDouble(this@ForYouFeedDataItem.rating!!)
			} else writeInt(0)

			if(this@ForYouFeedDataItem.commonDirector != null) {
				writeInt(1)
				writeInt(this@ForYouFeedDataItem.commonDirector!!)
			} else writeInt(0)

			if(this@ForYouFeedDataItem.genreMatch != null) {
				writeInt(1)
				writeInt(this@ForYouFeedDataItem.genreMatch!!)
			} else writeInt(0)

			// director is a plain String between genreMatch and genreSize, so it takes no flag.
			writeString(director)

			if(this@ForYouFeedDataItem.genreSize != null) {
				writeInt(1)
				writeInt(this@ForYouFeedDataItem.genreSize!!)
			} else writeInt(0)

			writeString(releaseDate)

			writeString(lastName)

			if(this@ForYouFeedDataItem.listCount != null) {
				writeInt(1)
				writeInt(this@ForYouFeedDataItem.listCount!!)
			} else writeInt(0)

			if(this@ForYouFeedDataItem.totalRecommendation != null) {
				writeInt(1)
				writeInt(this@ForYouFeedDataItem.totalRecommendation!!)
			} else writeInt(0)

			writeString(profilePic)

			if(this@ForYouFeedDataItem.influncerPlus != null) {
				writeInt(1)
				writeInt(this@ForYouFeedDataItem.influncerPlus!!)
			} else writeInt(0)

			if(this@ForYouFeedDataItem.isInfluncer != null) {
				writeInt(1)
				writeInt(this@ForYouFeedDataItem.isInfluncer!!)
			} else writeInt(0)

			writeString(firstName)

			if(this@ForYouFeedDataItem.followers != null) {
				writeInt(1)
				writeInt(this@ForYouFeedDataItem.followers!!)
			} else writeInt(0)

			if(this@ForYouFeedDataItem.following != null) {
				writeInt(1)
				writeInt(this@ForYouFeedDataItem.following!!)
			} else writeInt(0)

			if(this@ForYouFeedDataItem.isMuteCategoriesSelected != null) {
				writeInt(1)
				writeInt(this@ForYouFeedDataItem.isMuteCategoriesSelected!!)
			} else writeInt(0)

			// preferredGenre and categoryRecommendationCount use the same nested-object pattern as
			// userData: a flag, and then the object's own writeToParcel.
			if(this@ForYouFeedDataItem.preferredGenre != null){
				writeInt(1)
				preferredGenre!!.writeToParcel(this, 0)
			} else {
				writeInt(0)
			}

			if(this@ForYouFeedDataItem.categoryRecommendationCount != null){
				writeInt(1)
				categoryRecommendationCount!!.writeToParcel(this, 0)
			} else {
				writeInt(0)
			}

			writeString(selectedGenre)
			// friendRecommendationsCount is a String, so it goes through writeString. It is the
			// last value written, so a new property added at the end of the constructor must also
			// be appended here and at the end of createFromParcel.
			writeString(friendRecommendationsCount)

		}
	}

	// Returns 0 because the parcel contents hold no file descriptors or other special objects.
	override fun describeContents(): Int {
		return 0
	}

	// Naming the companion object CREATOR makes it the static CREATOR field that the Parcelable
	// framework looks up to rebuild instances.
	companion object CREATOR : Parcelable.Creator<ForYouFeedDataItem> {
		// Reads values in the same order and with the same null flags as writeToParcel
		override fun createFromParcel(parcel: Parcel): ForYouFeedDataItem {
			// Each argument expression consumes its bytes before the next one is evaluated,
			// because Kotlin evaluates arguments left to right. The first readInt in a conditional
			// therefore reads the presence flag, and the second reads the value only when the flag
			// is non-zero.
			return ForYouFeedDataItem(
				if (parcel.readInt() != 0) parcel.readInt() else null,
				parcel.readString(),
				if (parcel.readInt() != 0) parcel.readInt() else null,
				parcel.readInt() != 0,
				parcel.readInt() != 0,
				parcel.readInt() != 0,
				parcel.readInt() != 0,
				parcel.readInt() != 0,
				parcel.createStringArrayList(),
				if (parcel.readInt() != 0) parcel.readInt() else null,
				parcel.readString(),
				if (parcel.readInt() != 0) parcel.readInt() else null,
				parcel.readString(),
				if (parcel.readInt() != 0) parcel.readInt() else null,
				parcel.readString(),
				if (parcel.readInt() != 0) parcel.readInt() else null,
				if (parcel.readInt() != 0) parcel.readInt() else null,
				if (parcel.readInt() != 0) parcel.readInt() else null,
				parcel.createStringArrayList(),
				if (parcel.readInt() != 0) parcel.readInt() else null,
				if (parcel.readInt() != 0) parcel.readInt() else null,
				parcel.readString(),
				if (parcel.readInt() != 0) {
					// The size read here is the count that writeToParcel wrote just after the
					// outer flag.
					val size = parcel.readInt()
					// The list is created with capacity size, and repeat reads exactly size
					// element slots, which consumes the whole list section before the next field.
					ArrayList<RandomProfilePicsItem?>(size).apply {
						repeat(size) {
							// A 0 flag yields a null entry without reading a body. Otherwise
							// RandomProfilePicsItem.CREATOR reads the element's fields from the
							// same parcel.
							add(if (parcel.readInt() != 0) RandomProfilePicsItem.CREATOR.createFromParcel(parcel) else null)
						}
					}
				} else null,
				if (parcel.readInt() != 0) parcel.readInt() else null,
				parcel.createStringArrayList(),
				if (parcel.readInt() != 0) parcel.readDouble() else null,
				if (parcel.readInt() != 0) parcel.readDouble() else null,
				if (parcel.readInt() != 0) parcel.readDouble() else null,
				if (parcel.readInt() != 0) parcel.readDouble() else null,
				if (parcel.readInt() != 0) parcel.readDouble() else null,
				if (parcel.readInt() != 0) parcel.readDouble() else null,
				if (parcel.readInt() != 0) parcel.readInt() else null,
				if (parcel.readInt() != 0) parcel.readInt() else null,
				if (parcel.readInt() != 0) ForYouFeedUserData.CREATOR.createFromParcel(parcel) else null,
				if (parcel.readInt() != 0) parcel.readInt() else null,
				if (parcel.readInt() != 0) parcel.readInt() else null,
				if (parcel.readInt() != 0) parcel.readInt() else null,
				parcel.createStringArrayList(),
				if (parcel.readInt() != 0) parcel.readInt() else null,
				if (parcel.readInt() != 0) parcel.readInt() else null,
				parcel.createStringArrayList(),
				if (parcel.readInt() != 0) parcel.readInt() else null,
				parcel.createStringArrayList(),
				if (parcel.readInt() != 0) parcel.readDouble() else null,
				if (parcel.readInt() != 0) parcel.readInt() else null,
				if (parcel.readInt() != 0) parcel.readInt() else null,
				parcel.readString(),
				if (parcel.readInt() != 0) parcel.readInt() else null,
				parcel.readString(),
				parcel.readString(),
				if (parcel.readInt() != 0) parcel.readInt() else null,
				if (parcel.readInt() != 0) parcel.readInt() else null,
				parcel.readString(),
				if (parcel.readInt() != 0) parcel.readInt() else null,
				if (parcel.readInt() != 0) parcel.readInt() else null,
				parcel.readString(),
				if (parcel.readInt() != 0) parcel.readInt() else null,
				if (parcel.readInt() != 0) parcel.readInt() else null,
				if (parcel.readInt() != 0) parcel.readInt() else null,
				if (parcel.readInt() != 0) FYFPreferredGenre.CREATOR.createFromParcel(parcel) else null,
				if (parcel.readInt() != 0) FYFCategoryRecommendationCount.CREATOR.createFromParcel(parcel) else null,
				parcel.readString(),
				parcel.readString()
			)
		}

		/**
		 * Returns a null-filled array of the requested length, as Parcelable.Creator requires when
		 * a typed array of these items is read.
		 */
		override fun newArray(size: Int): Array<ForYouFeedDataItem?> {
			return arrayOfNulls(size)
		}
	}
}
