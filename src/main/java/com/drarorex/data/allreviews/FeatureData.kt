/*
 * Gson model for a response wrapping a list of ListDataItem, with totalCount, message and status.
 */
package com.drarorex.data.allreviews

import com.drarorex.data.categorydetails.ListDataItem
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class FeatureData {
    /**
     * Each setter is private, so Gson fills these by reflection and other code can only read them.
     */
    @Expose
    @SerializedName("data")
    var data: List<ListDataItem>? = null
        private set

    @Expose
    @SerializedName("totalCount")
    var totalCount: Int? = null
        private set

    @Expose
    @SerializedName("message")
    var message: String? = null
        private set

    @Expose
    @SerializedName("status")
    var status: Int? = null
        private set
}
