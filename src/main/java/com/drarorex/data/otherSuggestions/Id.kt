/*
 * Holds one person's record nested inside a suggestion, filled by Gson through each SerializedName
 * key; any key missing from the JSON leaves its field null.
 */
package com.drarorex.data.otherSuggestions

import com.google.gson.annotations.SerializedName

data class Id(

    @field:SerializedName("firstName")
	val firstName: String? = null,

    @field:SerializedName("lastName")
	val lastName: String? = null,

    @field:SerializedName("is_deleted")
	val isDeleted: Int? = null,

    @field:SerializedName("profile_pic")
	val profilePic: String? = null,

    @field:SerializedName("_id")
	val id: String? = null,

    @field:SerializedName("is_influncer")
	val isInfluncer: Int? = null,

    @field:SerializedName("status")
	val status: Int? = null
)
