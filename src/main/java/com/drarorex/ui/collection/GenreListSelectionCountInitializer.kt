/*
 * Builds a new, empty insertion-ordered map from Int to String each time it is called.
 */
package com.drarorex.ui.collection


internal object GenreListSelectionCountInitializer : () -> Map<Int, String> {
  override fun invoke(): Map<Int, String> =
    LinkedHashMap()
}
