/*
 * Creates a new empty insertion-ordered String-to-String map on each call.
 */
package com.drarorex.ui.newSaveRate.saveSection

private object MapToDisplayNameStreamInitializer : () -> MutableMap<String, String> {
    override fun invoke(): MutableMap<String, String> {
        return LinkedHashMap()
    }
}
