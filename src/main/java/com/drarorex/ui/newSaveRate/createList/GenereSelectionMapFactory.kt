/*
 * Supplies a new empty mutable map from Int index to String on each call.
 */
package com.drarorex.ui.newSaveRate.createList

internal class GenereSelectionMapFactory : Function0<MutableMap<Int, String>> {
    override fun invoke() = mutableMapOf<Int, String>()
}
