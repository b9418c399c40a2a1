/*
 * Immutable value with a nullable category and reference ID plus a non-null saved-item flag.
 */
package com.drarorex.data.foreventbus

data class SaveSectionApiRefresh(
    val category: Int?,
    val mIsSavedItem: Boolean,
    val mReferenceID: String?
)
