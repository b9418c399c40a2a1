/*
 * Gson-mapped reply with a text message and an integer status, each null when absent.
 */
package com.drarorex.data.tutorialRead

import com.google.gson.annotations.SerializedName

data class TutorialReadResponse(
    @SerializedName("message")
    val message: String? = null,
    @SerializedName("status")
    val status: Int? = null
)
