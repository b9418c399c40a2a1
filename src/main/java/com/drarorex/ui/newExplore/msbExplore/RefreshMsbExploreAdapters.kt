/*
 * Extension on the fragment that refreshes adapter position 2, then its streaming adapter.
 */
package com.drarorex.ui.newExplore.msbExplore

fun TestMsbExploreFragment.refreshMsbExploreAdapters() {
    testMsbExploreAdapter.notifyItemChanged(2)
    testMsbExploreAdapter.refreshStreamingAdapter()
}
