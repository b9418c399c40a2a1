/*
 * Carries genre preferences from the locked carousel reply: series, movies, books and podcasts
 * each have a list of untyped items and a separate integer *_selected value.
 */
package com.drarorex.data.newExplore.getCarouselItems

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

 class PrefferedGenre {

	/**
	 * With List<Any>, Gson fills each element with whatever JSON type it finds, such as maps,
	 * strings or doubles, so callers must cast elements themselves.
	 */
	@SerializedName("series")
	@Expose
	 var series: List<Any>? = null

	@SerializedName("movies_selected")
	@Expose
	 var moviesSelected: Int? = null

	@SerializedName("books_selected")
	@Expose
	 var booksSelected: Int? = null

	@SerializedName("movies")
	@Expose
	 var movies: List<Any>? = null

	@SerializedName("podcasts_selected")
	@Expose
	 var podcastsSelected: Int? = null

	@SerializedName("podcasts")
	@Expose
	 var podcasts: List<Any>? = null

	@SerializedName("books")
	@Expose
	 var books: List<Any>? = null

	@SerializedName("series_selected")
	@Expose
	 var seriesSelected: Int? = null
}
