/*
 * Single callback reporting the position of a clicked genre item.
 */
package com.drarorex.callback

interface GonreHandler {
    fun onGonreClick(mPos: Int)
}
