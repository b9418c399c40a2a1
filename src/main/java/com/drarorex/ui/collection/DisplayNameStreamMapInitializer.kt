package com.drarorex.ui.collection

import kotlin.jvm.internal.Lambda

/**
 * Returns a new, empty, insertion-ordered map on every call.
 */
internal object DisplayNameStreamMapInitializer : Lambda<Map<String, String>>(0), () -> Map<String, String> {
  override fun invoke(): Map<String, String> =
    LinkedHashMap()
}
