package com.drarorex.ui.newExplore.msbExplore

private fun TestMsbExploreFragment.updateStreamingAdapter(list: ArrayList<Any?>) {
    // Slot 2 holds the streaming section, both in the data map and in the adapter.
    exploreDataMap[2] = list
    // Only row 2 is rebound; other sections keep their current views.
    testMsbExploreAdapter.notifyItemChanged(2)
    testMsbExploreAdapter.refreshStreamingAdapter()
}
