/*
 * Gson model for a review list response: partition, message, status and a list of AllReviewItem.
 * Both the list and its entries may be null.
 */
package com.drarorex.data.allreviews

import com.google.gson.annotations.SerializedName

data class ResponseAllReviews(

        @SerializedName("partition")
        val partition: Int? = null,
        @SerializedName("data")
        val data: List<AllReviewItem?>? = null,
        @SerializedName("message")
        val message: String? = null,
        @SerializedName("status")
        val status: Int? = null
)
