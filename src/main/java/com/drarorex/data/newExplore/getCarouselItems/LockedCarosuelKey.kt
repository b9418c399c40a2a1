/*
 * Groups the nested data of the locked carousel reply: a genre-preference object, per-category
 * recommendation counts, and a list of strings under stood_for.
 */
package com.drarorex.data.newExplore.getCarouselItems

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

 class LockedCarosuelKey {
	@SerializedName("preffered_genre")
	@Expose
	 val preferredGenre: PrefferedGenre? = null

	@SerializedName("category_recommendation_count")
	@Expose
	 val categoryRecommendationCount: CategoryRecommendationCount? =
		 null

	@SerializedName("stood_for")
	@Expose
	 val stoodFor: List<String>? = null
}
