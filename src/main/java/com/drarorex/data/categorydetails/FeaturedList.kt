/*
 * Wraps one mutable, nullable flag, isData, which has no default value.
 */
package com.drarorex.data.categorydetails

data class FeaturedList(
	var isData : Boolean?
)
