/*
 * Immutable value carrying one boolean that says whether the keyboard is opened.
 */
package com.drarorex.data.foreventbus

data class ListToggleInfoComment(
    val isKeyBoardOpened: Boolean
)
