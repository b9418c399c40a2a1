/*
 * Holds the movie category's recommendation, buzz and bookmark totals from the nested Movies JSON
 * object, and absent keys stay null.
 */
package com.drarorex.data.userCountResponse

import com.google.gson.annotations.SerializedName

data class Movies (

	@SerializedName("total_number_of_recommendations") val totalNumberOfRecommendations : Int? = null,
	@SerializedName("total_number_of_buzzes") val totalNumberOfBuzzes : Int? = null,
	@SerializedName("total_number_of_bookmark") val totalNumberOfBookmark : Int? = null
)
