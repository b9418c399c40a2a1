/*
 * Creates a new empty insertion-ordered Int-to-String map on each call.
 */
package com.drarorex.ui.newSaveRate.saveSection

private object GenereListSelectionCountInitializer : () -> MutableMap<Int, String> {
    override fun invoke(): MutableMap<Int, String> {
        return LinkedHashMap()
    }
}
