package com.drarorex.utils

interface OnSnapPositionChangeListener {
    fun onSnapPositionChange(position: Int)
}
