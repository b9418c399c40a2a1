/*
 * Selects the explore tab whose title equals the text the fragment gives for a category. The tab
 * index is found first, then the selection runs on the fragment's uiScope. The first run also
 * clears isFirstTime and calls changeTabValue, so that follow-up happens only once.
 */
package com.drarorex.ui.newExplore

import com.drarorex.R
import com.google.android.material.tabs.TabLayout
import kotlinx.coroutines.launch

/** Selects the tab whose title matches the given category. */
class ChangeTabTask(private val fragment: SearchNewExploreFragment, private val category: Int) {
    fun run() {
        val sendValue = fragment.getTabText(category)
        // Stays 0 when no tab title matches, so an unknown category selects the first tab.
        var position = 0
        for (t in 0 until fragment.requireView().findViewById<TabLayout>(R.id.tab_layout_explore).tabCount) {
            if (fragment.requireView().findViewById<TabLayout>(R.id.tab_layout_explore)
                    .getTabAt(t)?.text == sendValue
            ) {
                position = t
                break
            }
        }
        fragment.uiScope.launch {
            val tab =
                fragment.requireView().findViewById<TabLayout>(R.id.tab_layout_explore)?.getTabAt(position)
            tab?.select()
            fragment.requireView().findViewById<TabLayout>(R.id.tab_layout_explore)?.selectTab(tab)
            if (fragment.isFirstTime) {
                fragment.isFirstTime = false
                fragment.changeTabValue()
            }
        }
    }
}
