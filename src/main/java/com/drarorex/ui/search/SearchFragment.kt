package com.drarorex.ui.search

import com.drarorex.ui.newExplore.SearchNewExploreFragment

/**
 * The search screen as the search package's text watcher and search action see it: the explore
 * search, with its category and its pre-suggestions loaded with the loader shown.
 */
class SearchFragment : SearchNewExploreFragment() {
    val category: Int? get() = mCategory

    suspend fun getPreSuggestions() = getPreSuggestions(true)
}
