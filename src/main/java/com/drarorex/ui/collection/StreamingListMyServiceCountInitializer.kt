package com.drarorex.ui.collection

import kotlin.jvm.internal.Lambda


/**
 * Creates the map holding the user's preferred streaming services
 * for [MSBCollectionPagerFragment].
 */
class StreamingListMyServiceCountInitializer(

) : Function0<MutableMap<Int, String>> {

    /**
     * Each call returns a new empty map, so callers never share state.
     */
    /**
     * Returns a new empty map on every call, so callers share nothing.
     */
    override fun invoke(): MutableMap<Int, String> = mutableMapOf<Int, String>()

}
