/*
 * Casts the given fragment to SearchNewExploreFragment and switches it to the tab given by
 * content; any other fragment type throws ClassCastException.
 */
package com.drarorex.activities

import androidx.fragment.app.Fragment
import com.drarorex.ui.newExplore.SearchNewExploreFragment

suspend fun DashboardActivity.changeExploreTab(fragment: Fragment, content: Int) {
    val exploreFragment = fragment as SearchNewExploreFragment
    exploreFragment.changeTab(content)
}
