/*
 * Pairs a media type with a keyword, both nullable and mutable.
 */
package com.drarorex.data

data class SearchedItem (
    var mediaType : String? = null,
    var keyword : String? = null,
)
