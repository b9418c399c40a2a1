/*
 * Holds one filter option read from JSON (id and name) plus a local clickStatus selection flag
 * that starts false.
 */
package com.drarorex.data.newFilters.integrationFilters

import com.google.gson.annotations.SerializedName

data class IntegrationFilterDataItem(
    @SerializedName("id") val id: Int? = null,
    @SerializedName("name") val name: String? = null,
    var clickStatus: Boolean = false
)
