package com.drarorex.ui.feed.inspiration

import com.drarorex.utils.MixPanelUtils

import kotlin.jvm.internal.Ref

class SetLikeEventList(private val category: Int?, private val origin: Ref.ObjectRef<String>, private val listTitle: String) {

    suspend fun execute() {
        // origin.element is read when execute runs, so earlier updates are reported.
        MixPanelUtils.setEventLikeList(
            "Feed",
            category,
            "list",
            origin.element,
            listTitle) }
}
