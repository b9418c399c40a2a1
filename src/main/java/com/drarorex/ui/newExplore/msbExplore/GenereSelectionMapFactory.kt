/*
 * Supplies a new, empty mutable map from Int keys to String values on each call.
 */
package com.drarorex.ui.newExplore.msbExplore

internal object GenereSelectionMapFactory : () -> MutableMap<Int, String> {
    override fun invoke(): MutableMap<Int, String> {
        return mutableMapOf()
    }

}
