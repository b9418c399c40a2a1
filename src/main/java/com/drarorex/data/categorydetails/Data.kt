/*
 * Holds the detail record for one catalogue entry in a single flat model that Gson fills from a
 * JSON object, mapping each snake_case key to a camel-case property through its serialized name.
 * One class serves several kinds of entry, so film fields such as seasons and IMDb votes, book
 * fields such as ISBN and publisher, and venue fields such as opening timings, cuisine and
 * coordinates sit side by side, and any key a response lacks stays at its default. Nested lists
 * use the same-package types ListDataItem, ShoutsItem, UserShoutsItem, TimingsDataItem and
 * SeasonData, plus Credits and TaggedIdsItem from other packages.
 */
package com.drarorex.data.categorydetails

import com.drarorex.data.Credits
import com.drarorex.data.comment.postcomment.TaggedIdsItem
import com.google.gson.annotations.SerializedName

/**
 * Every constructor parameter has a default, so Kotlin also emits a no-argument constructor for
 * Gson to use, and keys missing from the JSON keep these defaults: null almost everywhere, 0 for
 * priceTier and 0.0 for distance. distance is a non-null primitive double, so readers need no null
 * check but cannot tell an absent distance from zero. The two properties annotated without field:
 * still get SerializedName on the backing field, as that annotation targets only fields and
 * methods. The five var properties can be reassigned after parsing; since equals and hashCode
 * cover every property, that changes an instance's hash.
 */
data class Data(

    @field:SerializedName("credits")
    val credits: Credits? = null,
    @field:SerializedName("business_status")
    val businessStatus: Int? = null,
    @field:SerializedName("country")
    val country: List<String>? = null,
    @SerializedName("book_genre")
    val book_genre: List<String>? = null,
    @field:SerializedName("friends_count")
    val friendsCount: Int? = null,
    @field:SerializedName("imdb_votes")
    val imdbVotes: Int? = null,
    @field:SerializedName("friends_rating")
    val friendsRating: Float? = null,
    @field:SerializedName("reference_id")
    val referenceId: String? = null,
    @field:SerializedName("user_review")
    val userReview: String? = null,
    @field:SerializedName("year")
    val year: Int? = null,
    @field:SerializedName("listData")
    val listData: List<ListDataItem>? = null,
    @field:SerializedName("everyone_shout_count")
    val everyoneShoutCount: Int? = null,
    @field:SerializedName("start_year")
    val startYear: Int? = null,
    @field:SerializedName("end_year")
    val endYear: Int? = null,
    @field:SerializedName("rating")
    val rating: Float? = null,
    @field:SerializedName("description")
    val description: String? = null,
    @field:SerializedName("rotten_tomatoes")
    val rotten_tomatoes: String? = null,
    @field:SerializedName("trailer")
    val trailer: String? = null,
    @field:SerializedName("original_title")
    val originalTitle: String? = null,
    @field:SerializedName("production")
    val production: String? = null,
    @field:SerializedName("budget")
    val budget: Long? = null,
    @field:SerializedName("revenue")
    val revenue: Long? = null,
    @field:SerializedName("language")
    val language: List<String>? = null,
    @field:SerializedName("user_shouts")
    val userShouts: List<UserShoutsItem>? = null,
    @field:SerializedName("title")
    val title: String? = null,
    @field:SerializedName("type")
    val type: Int? = null,
    @field:SerializedName("dummy")
    val dummy: Int? = null,
    @field:SerializedName("shouts")
    val shouts: List<ShoutsItem>? = null,
    @field:SerializedName("user_updated_at")
    val userUpdatedAt: String? = null,
    @field:SerializedName("updated_at")
    val updatedAt: String? = null,
    @field:SerializedName("reviews")
    val reviews: Int? = null,
    @field:SerializedName("user_recommendation_id")
    val userRecommendationId: String? = null,
    @field:SerializedName("is_bookmarked")
    val isBookmarked: Boolean? = null,
    @field:SerializedName("genre")
    val genre: List<String>? = null,
    @field:SerializedName("user_rating")
    val userRating: Int? = null,
    @field:SerializedName("image")
    val image: List<String>? = null,
    @field:SerializedName("comment_count_of_user_review")
    val commentCountOfUserReview: Int? = null,
    @field:SerializedName("pages_duration")
    val pagesDuration: Int? = null,
    @field:SerializedName("director")
    val director: String? = null,
    @field:SerializedName("author")
    val author: String? = null,
    @field:SerializedName("profile_pic")
    val profilePic: String? = null,
    @field:SerializedName("everyone_count")
    val everyoneCount: Int? = null,
    @field:SerializedName("drarorex_rating")
    val drarorexRating: Float? = null,
    @field:SerializedName("google_book_rating")
    val googlebookRating: Float? = null,
    @field:SerializedName("google_book_rating_count")
    val googlebookRatingcount: Int? = null,
    @field:SerializedName("rated")
    val rated: String? = null,
    @field:SerializedName("actors")
    val actors: String? = null,
    @field:SerializedName("release_date")
    val releaseDate: String? = null,
    @field:SerializedName("awards")
    val awards: String? = null,
    @field:SerializedName("_id")
    val id: String? = null,
    @field:SerializedName("expiry_time")
    val expiryTime: Long? = null,
    @field:SerializedName("city")
    val city: String? = null,
    @field:SerializedName("timezone")
    val timezone: String? = null,
    @field:SerializedName("reference_url")
    val referenceUrl: String? = null,
    @field:SerializedName("price_tier")
    val priceTier: Int? = 0,
    @field:SerializedName("total_episodes")
    val totalEpisodes: Int? = null,
    @field:SerializedName("timings")
    val timings: List<List<TimingsDataItem>>? = null,
    @field:SerializedName("address")
    val address: List<String>? = null,
    @field:SerializedName("is_open")
    val isOpen: Int? = null,
    @field:SerializedName("place_type")
    val placeType: List<String>? = null,
    @field:SerializedName("cuisine")
    val cuisine: List<String>? = null,
    @field:SerializedName("url")
    val url: String? = null,
    @field:SerializedName("phone")
    val phone: String? = null,
    @field:SerializedName("location")
    val location: List<Double>? = null,
    @field:SerializedName("distance")
    val distance: Double = 0.0,
    @field:SerializedName("publisher")
    val publisher: String? = null,
    @field:SerializedName("isbn")
    val isbn: String? = null,
    @field:SerializedName("imdb_link")
    val imdbLink: String? = null,
    @field:SerializedName("rotten_tomatoes_link")
    val rotten_link: String? = null,
    @field:SerializedName("metacritic_link")
    val metaScoreLink: String? = null,
    @field:SerializedName("meta_score")
    val metaCritic: String? = null,
    @field:SerializedName("post_link")
    val postlink: String? = null,
    @field:SerializedName("total_seasons")
    val totalSeasons: Int? = null,
    @field:SerializedName("user_tagged_ids")
    var userTaggedIdsList: List<TaggedIdsItem>? = null,
    @field:SerializedName("seasons")
    var seasons:List<SeasonData>? = null,
    @field:SerializedName("original_language")
    val originalLanguage: List<String>? = null,
    @SerializedName("totalListDataCount")
    val totalListDataCount: Int? = null,
    @field:SerializedName("is_restaurant")
    var isRestaurant: Int? = null,
    @field:SerializedName("is_bar")
    var isBar: Int? = null,
    @field:SerializedName("is_cafe")
    var isCafe: Int? = null,

    )
