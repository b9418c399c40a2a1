/*
 * Holds only the nullable "_id" string read by Gson.
 */
package com.drarorex.data.createList.addList

import com.google.gson.annotations.SerializedName

data class Data(
    @SerializedName("_id") val id: String? = null
)
