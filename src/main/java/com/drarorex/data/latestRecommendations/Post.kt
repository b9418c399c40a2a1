/*
 * Describes one post as Gson reads it: title, images, genre and cuisine lists, year fields, two
 * ratings and a link. Parcelize generates the Parcel code from the constructor, so every property,
 * lists included, travels in a Parcel.
 */
package com.drarorex.data.latestRecommendations

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize

/**
 * The property postlink differs from its JSON key post_link. Gson follows the annotation, so the
 * property can be renamed safely, but changing the annotation string loses the value.
 */
@Parcelize
data class Post(
    @field:SerializedName("_id") val id: String? = null,
    @field:SerializedName("type") val type: Int? = null,
    @field:SerializedName("title") val title: String? = null,
    @field:SerializedName("image") val image: List<String>? = null,
    @field:SerializedName("genre") val genre: List<String>? = null,
    @field:SerializedName("cuisine") val cuisine: List<String>? = null,
    @field:SerializedName("city") val city: String? = null,
    @field:SerializedName("author") val author: String? = null,
    @field:SerializedName("year") val year: Int? = null,
    @field:SerializedName("start_year") val startYear: Int? = null,
    @field:SerializedName("end_year") val endYear: Int? = null,
    @field:SerializedName("pages_duration") val pagesDuration: Int? = null,
    @field:SerializedName("rating") val rating: Double? = null,
    @field:SerializedName("drarorex_rating") val drarorexRating: Double? = null,
    @field:SerializedName("post_link") val postlink: String? = null
) : Parcelable
