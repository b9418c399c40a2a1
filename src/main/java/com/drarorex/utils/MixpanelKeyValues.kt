package com.drarorex.utils

/**
 * Access points sent with profile events.
 */
object MixpanelKeyValues {
    const val DRAROREX = 1
    const val PROFILE_MOVIE = 2
}
