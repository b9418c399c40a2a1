/*
 * Gson model of a named item with a description and a picture, made Parcelable so it can be passed
 * in an Android Bundle or Intent.
 */
package com.drarorex.data.categorydetails

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

@Parcelize
data class ListDataItem(

    @field:SerializedName("name")
    val name: String? = null,

    @field:SerializedName("description")
    val description: String? = null,

    @field:SerializedName("pic")
    val pic: String? = null,

    @field:SerializedName("_id")
    val id: String? = null
) : Parcelable
