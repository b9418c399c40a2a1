/*
 * Supplies a fresh, empty map of the fragment's streaming selection counts.
 */
package com.drarorex.ui.newExplore.msbExplore

internal object StreamingListSelectionCountInitializer : () -> MutableMap<Int, String> {
    override fun invoke() = mutableMapOf<Int, String>()
}
