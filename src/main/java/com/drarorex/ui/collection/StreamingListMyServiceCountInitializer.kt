package com.drarorex.ui.collection

/**
 * Creates the map holding the user's preferred streaming services
 * for [MSBCollectionPagerFragment].
 */
class StreamingListMyServiceCountInitializer(

) : Function0<MutableMap<Int, String>> {

    /**
     * Returns a new empty map on every call, so callers share nothing.
     */
    override fun invoke(): MutableMap<Int, String> = mutableMapOf<Int, String>()

}
