/*
 * Parcelable mutable pair of a string value and a Boolean status flag.
 */
package com.drarorex.data.collection

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class GenreCuisine(
    var value: String = "",
    var status: Boolean = false
) : Parcelable
