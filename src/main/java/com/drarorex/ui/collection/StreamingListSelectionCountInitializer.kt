package com.drarorex.ui.collection

/**
 * Creates the map holding the currently selected streaming services
 * for [MSBCollectionPagerFragment].
 */
class StreamingListSelectionCountInitializer : Function0<MutableMap<Int, String>> {

    /**
     * Returns a new empty map on every call, so callers share nothing.
     */
    override fun invoke(): MutableMap<Int, String> = mutableMapOf<Int, String>()

}
