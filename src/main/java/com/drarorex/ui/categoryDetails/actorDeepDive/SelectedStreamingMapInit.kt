/*
 * Supplies a new empty insertion-ordered map from Int to String.
 */
package com.drarorex.ui.categoryDetails.actorDeepDive

internal object SelectedStreamingMapInit : () -> LinkedHashMap<Int, String> {
    override fun invoke(): LinkedHashMap<Int, String> = linkedMapOf()
}
