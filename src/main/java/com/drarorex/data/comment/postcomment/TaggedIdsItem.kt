/*
 * Parcelable id and text pair read by Gson; the request bodies in this document hold lists of it.
 */
package com.drarorex.data.comment.postcomment

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize

@Parcelize
data class TaggedIdsItem(
    @SerializedName("id") val id: String? = null,
    @SerializedName("text") val text: String? = null
) : Parcelable
