/*
 * Gson-serialized request body with a single nullable "page" field for paging suggestions.
 */
package com.drarorex.data.onBoarding.coolProfileSuggestions

import com.google.gson.annotations.SerializedName

data class CoolProfileRequest(

    @SerializedName("page")
    var page: Int? = null
)
