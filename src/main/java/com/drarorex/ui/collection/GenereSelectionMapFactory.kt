/*
 * Returns a new, empty LinkedHashMap from Int keys to names, keeping insertion order.
 */
package com.drarorex.ui.collection

internal object GenereSelectionMapFactory : (() -> MutableMap<Int, String>) {

    override fun invoke(): MutableMap<Int, String> {

        return LinkedHashMap<Int, String>()

    }
}
