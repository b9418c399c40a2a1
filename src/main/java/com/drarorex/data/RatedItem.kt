/*
 * Holds a media type, score and section name, each nullable and mutable.
 */
package com.drarorex.data

data class RatedItem (

	var mediaType : String? = null,
	var score : Int? = null,
	var sectionFrom : String?= null
)
