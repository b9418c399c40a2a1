/*
 * Groups three sets of logo, rating and link, plus an optional Category, into one immutable value;
 * logos are Ints and ratings are kept as strings.
 */
package com.drarorex.data

import com.drarorex.utils.Category

data class DetailLogoRating(
        val logo: Int,
        val rating: String,
        val imdbLink:String,
        val category:Category?,
        val rtLogo: Int,
        val rtRating: String,
        val rottenLink:String,
        val metaIcon:Int,
        val metaScore:String,
        val metaLink:String
)
