/*
 * Creates an empty insertion-ordered Int-to-String map on each invocation.
 */
package com.drarorex.ui.categoryDetails.actorDeepDive

internal object StreamingListSelectionCountInit : () -> LinkedHashMap<Int, String> {
    override fun invoke(): LinkedHashMap<Int, String> = linkedMapOf()
}
