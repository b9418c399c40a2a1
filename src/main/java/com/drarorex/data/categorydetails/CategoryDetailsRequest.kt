/*
 * Five mutable nullable values without @SerializedName; Gson would key them by property name.
 */
package com.drarorex.data.categorydetails

data class CategoryDetailsRequest(
    var category: Int? = null,
    var postId: String? = null,
    var lat_lng: String? = null,
    var is_paginate: Int? = null,
    var distance_calculator: Int? = null
)
