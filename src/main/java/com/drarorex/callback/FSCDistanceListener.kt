/*
 * Paired callbacks: a distance chosen along with its display text, or cleared.
 */
package com.drarorex.callback

interface FSCDistanceListener {
    fun onDistanceSelected(distance: String, displayDistance: String);
    fun onDistanceUnSelected()
}
