/*
 * Gson model of a response that carries an image URL, a message and a status code.
 */
package com.drarorex.data.categorydetails

import com.google.gson.annotations.SerializedName

/**
 * All three fields default to null when their keys are absent.
 */
data class NewImageResponse(

    @field:SerializedName("imageUrl")
    val imageUrl: String? = null,

    @field:SerializedName("message")
    val message: String? = null,

    @field:SerializedName("status")
    val status: Int? = null
)
