/*
 * Holds a list of genre strings and an integer category, mapped to JSON keys by Gson.
 */
package com.drarorex.data.newOnBoarding.saveGenres

import com.google.gson.annotations.SerializedName

data class SaveGenreRequest(

    @SerializedName("genre") var genre: List<String>? = null,
    @SerializedName("category") var category: Int? = null

)
