package com.drarorex.ui.newExplore.msbExplore

/**
 * Notifies the adapter that the carousel at position 11 changed, passing [list] as payload.
 */
suspend fun TestPodCastFindFragment.notifyBecauseYouLoveTwoCarousel(list: List<*>) {
    // Does not switch threads; call from the main thread, as RecyclerView requires.
    testPodCastFindAdapter.notifyItemChanged(11, list)
}
