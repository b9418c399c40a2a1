/*
 * Callback passing the clicked streaming item, its position and the adapter itself, so the handler
 * can act on that adapter.
 */
package com.drarorex.callback

import com.drarorex.adapter.NewFilterFindNowStreamingAdapter

interface StreamingHandler {
    fun onStreamingHandler(
        mItem: Any?,
        mPos: Int,
        mFilterFindStreamingAdapter: NewFilterFindNowStreamingAdapter
    )
}
