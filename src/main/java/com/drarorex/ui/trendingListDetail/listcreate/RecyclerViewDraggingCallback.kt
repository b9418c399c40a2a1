package com.drarorex.ui.trendingListDetail.listcreate

// No-op callback for recycler view drag detection.
internal object RecyclerViewDraggingCallback : () -> Unit {
    /**
     * The empty body means invoking this changes no state.
     */
    override fun invoke() {

    }

}
