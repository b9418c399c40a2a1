/*
 * Refreshes the MSB fragment's streaming list by running setUpStreamingList again.
 */
package com.drarorex.ui.newExplore.msbExplore

suspend fun TestMsbExploreFragment.refreshStreamingList() {
    setUpStreamingList()
}
