/*
 * Returns a new, empty map that keeps insertion order on every call.
 */
package com.drarorex.ui.collection


internal object DisplayNameStreamMapInitializer : () -> Map<String, String> {
  override fun invoke(): Map<String, String> =
    LinkedHashMap()
}
