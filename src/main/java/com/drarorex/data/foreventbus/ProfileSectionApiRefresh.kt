/*
 * Immutable value carrying one boolean that says whether it comes from list creation.
 */
package com.drarorex.data.foreventbus

data class ProfileSectionApiRefresh(
    val isFromCreateList: Boolean
)
