/*
 * Both properties are private and have no accessors, so only reflection, such as Gson's, can read
 * or fill them.
 */
package com.drarorex.data.superHeroCommunity

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class TaggedId {
    @Expose
    @SerializedName("id")
    private val id: String? = null

    @Expose
    @SerializedName("text")
    private val text: String? = null
}
