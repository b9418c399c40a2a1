/*
 * Returns a new, empty, insertion-ordered Int-to-String map on each call.
 */
package com.drarorex.ui.newExplore.msbExplore

internal object StreamingListSelectionCountFactory : () -> MutableMap<Int, String> {
    override fun invoke(): MutableMap<Int, String> {
        return linkedMapOf()
    }
}
