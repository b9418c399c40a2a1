/*
 * Gson model with genre lists for movies, series, books and podcasts, plus a selected count for
 * each.
 */
package com.drarorex.data.categorydetails

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class PrefferedGenre(
    @Expose
    @SerializedName("movies")
    var movies: MutableList<Any>? = null,
    @Expose
    @SerializedName("series")
    var series: MutableList<Any>? = null,
    @Expose
    @SerializedName("books")
    var books: MutableList<Any>? = null,
    @Expose
    @SerializedName("podcasts")
    var podcasts: MutableList<Any>? = null,
    @Expose
    @SerializedName("movies_selected")
    var moviesSelected: Int? = null,
    @Expose
    @SerializedName("series_selected")
    var seriesSelected: Int? = null,
    @Expose
    @SerializedName("books_selected")
    var booksSelected: Int? = null,
    @Expose
    @SerializedName("podcasts_selected")
    var podcastsSelected: Int? = null
)
