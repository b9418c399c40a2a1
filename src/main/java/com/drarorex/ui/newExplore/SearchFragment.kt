package com.drarorex.ui.newExplore

/** The search that the Find tab's search bar opens is the explore search itself, under its own tag. */
typealias SearchFragment = SearchNewExploreFragment
