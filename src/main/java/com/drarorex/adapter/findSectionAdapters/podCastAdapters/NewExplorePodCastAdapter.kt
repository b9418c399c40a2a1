package com.drarorex.adapter.findSectionAdapters.podCastAdapters

import com.drarorex.adapter.findSectionAdapters.msbAdapters.NewExploreMSBAdapter

/**
 * The podcast rows hold the same card items, keyed by the same section values, as the movie/TV/book rows.
 */
typealias NewExplorePodCastAdapter = NewExploreMSBAdapter
