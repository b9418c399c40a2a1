/*
 * Gson-mapped server reply that carries a list of language names, a message and a numeric status.
 */
package com.drarorex.data.languages

import com.google.gson.annotations.SerializedName

data class LanguagesResponse(

    @field:SerializedName("data")
    val data: List<String?>? = null,

    @field:SerializedName("message")
    val message: String? = null,

    @field:SerializedName("status")
    val status: Int? = null
)
