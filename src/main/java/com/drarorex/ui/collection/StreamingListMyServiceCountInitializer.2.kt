package com.drarorex.ui.collection

import kotlin.jvm.internal.Lambda

object StreamingListMyServiceCountInitializer : Lambda<MutableMap<Int, String>>(0), Function0<MutableMap<Int, String>> {
    /**
     * Each call returns a new empty map, so callers never share state.
     */
    override fun invoke(): MutableMap<Int, String> = mutableMapOf()
}
