/*
 * Parcelable list card holding an id, name, author, pic, count and category, filled by Gson from
 * the annotated keys and parceled by Parcelize.
 */
package com.drarorex.data.newExplore.pickedForYou

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

@Parcelize
data class FindPickedForYouDataItem(
	@field:SerializedName("_id")
	val id: String? = null,
	@field:SerializedName("name")
	val name: String? = null,
	@field:SerializedName("author")
	val author: String? = null,
	@field:SerializedName("pic")
	val pic: String? = null,
	@field:SerializedName("count")
	val count: Int? = null,
	@field:SerializedName("category")
	val category: Int? = null
) : Parcelable
