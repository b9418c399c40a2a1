/*
 * Gson maps a JSON object of per-category integer counts onto these mutable nullable fields; any
 * key missing from the JSON leaves its field null.
 */
package com.drarorex.data.newExplore.getCarouselItems

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

 class CategoryRecommendationCount {
	@SerializedName("books")
	@Expose
	 var books: Int? = null

	@SerializedName("bars")
	@Expose
	 var bars: Int? = null

	@SerializedName("series")
	@Expose
	 var series: Int? = null

	@SerializedName("movies")
	@Expose
	 var movies: Int? = null

	/**
	 * The JSON key is spelled restraunts, so the annotation must keep that exact spelling for the
	 * count to be read.
	 */
	@SerializedName("restraunts")
	@Expose
	 var restraunts: Int? = null
	@SerializedName("podcasts")
	@Expose
	 var podcasts: Int? = null
}
