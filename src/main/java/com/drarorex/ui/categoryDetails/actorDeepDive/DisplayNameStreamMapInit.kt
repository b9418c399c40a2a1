/*
 * Supplies a new empty insertion-ordered map of String to String.
 */
package com.drarorex.ui.categoryDetails.actorDeepDive

internal object DisplayNameStreamMapInit : () -> LinkedHashMap<String, String> {
    override fun invoke(): LinkedHashMap<String, String> = linkedMapOf()
}
