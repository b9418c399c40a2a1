package com.drarorex.ui.collection

import kotlin.jvm.internal.Lambda

/**
 * Returns a new empty map on every call; LinkedHashMap keeps insertion order.
 */
internal object GenreListSelectionCountInitializer : Lambda<Map<Int, String>>(0), () -> Map<Int, String> {
  override fun invoke(): Map<Int, String> =
    LinkedHashMap()
}
