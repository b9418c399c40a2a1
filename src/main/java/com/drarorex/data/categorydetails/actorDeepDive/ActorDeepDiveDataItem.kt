/*
 * Models one actor record as Gson reads it from JSON. Each constructor property carries
 * @field:SerializedName, which puts the annotation on the backing field that Gson inspects, so the
 * JSON key can differ from the property name. Every property is nullable and defaults to null, so
 * a key missing from the payload leaves its property null.
 */
package com.drarorex.data.categorydetails.actorDeepDive

import com.google.gson.annotations.SerializedName

/**
 * The JSON keys mix snake_case and camelCase, so each SerializedName string must match the server
 * key exactly. A mismatched key yields null without any error. "_id" fills personID and "id" fills
 * id, which are two separate identifiers. Because every parameter has a default, Kotlin also emits
 * a no-argument constructor.
 */
data class ActorDeepDiveDataItem(

	@field:SerializedName("birthday")
	val birthday: String? = null,

	@field:SerializedName("gender")
	val gender: Int? = null,

	@field:SerializedName("imdb_id")
	val imdbId: String? = null,

	@field:SerializedName("imdb_url")
	val imdbUrl: String? = null,

	@field:SerializedName("totalCount")
	val totalCount: Int? = null,

	@field:SerializedName("totalTvShowsCount")
	val totalTvShowsCount: Int? = null,

	@field:SerializedName("credits")
	val credits: List<CreditsItem>? = null,

	@field:SerializedName("moviesCount")
	val moviesCount: Int? = null,

	@field:SerializedName("id")
	val id: Int? = null,

	@field:SerializedName("twitter_id")
	val twitterId: String? = null,

	@field:SerializedName("twitter_url")
	val twitterUrl: String? = null,

	@field:SerializedName("facebook_url")
	val facebookUrl: String? = null,

	@field:SerializedName("ratedCount")
	val ratedCount: Int? = null,

	@field:SerializedName("known_for_department")
	val knownForDepartment: String? = null,

	@field:SerializedName("branch_link")
	val branchLink: String? = null,

	@field:SerializedName("profile_picture")
	val profilePicture: String? = null,

	@field:SerializedName("biography")
	val biography: String? = null,

	@field:SerializedName("facebook_id")
	val facebookId: String? = null,

	@field:SerializedName("instagram_id")
	val instagramId: String? = null,

	@field:SerializedName("place_of_birth")
	val placeOfBirth: String? = null,

	@field:SerializedName("tvShowsCount")
	val tvShowsCount: Int? = null,

	@field:SerializedName("instagram_url")
	val instagramUrl: String? = null,

	@field:SerializedName("name")
	val name: String? = null,

	@field:SerializedName("totalMoviesCount")
	val totalMoviesCount: Int? = null,

	@field:SerializedName("_id")
	val personID: String? = null,

	@field:SerializedName("homepage")
	val homepage: String? = null
)
