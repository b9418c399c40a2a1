/*
 * Supplies a new, empty mutable map from String keys to String values on each call.
 */
package com.drarorex.ui.newExplore.msbExplore

internal object DisplayNameMapFactory : () -> MutableMap<String, String> {
    override fun invoke(): MutableMap<String, String> {
        return mutableMapOf()
    }

}
