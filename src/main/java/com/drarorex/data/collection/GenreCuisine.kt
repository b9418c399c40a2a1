package com.drarorex.data.collection

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class GenreCuisine(
    var value: String? = null,
    var status: Boolean = false
) : Parcelable
