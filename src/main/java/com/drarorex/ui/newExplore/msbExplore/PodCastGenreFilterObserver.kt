/*
 * Rebuilds the fragment's genre lists from a genre filter response and refreshes the genre
 * carousel at adapter position 1. For the podcast category, it posts the response to
 * BackGroundExecutionForFirstFragment.responseGetGenrePodCastFilters and picks the genre selection
 * filter mode from the user's stored preferences. The new data is copied into both
 * mArrayListFilterGenres and mArrayTrial, and only a non-empty list is stored and pushed to the
 * adapter.
 */
package com.drarorex.ui.newExplore.msbExplore

import androidx.lifecycle.Observer
import com.drarorex.data.newFilters.genreFilters.GenreFilterResponse
import com.drarorex.jobs.BackGroundExecutionForFirstFragment
import com.drarorex.ui.NavigationManager
import com.drarorex.utils.Category
import com.drarorex.utils.Utils
import kotlinx.coroutines.launch

/**
 * PodCastGenreFilterObserver.kt , This observer class is used to observe the genre filter response, refresh the genre lists
 * of the fragment, apply the genre selection filter and update the genre carousel of the recycler adapter.
 */


class PodCastGenreFilterObserver(private val testFragment: TestPodCastFindFragment) : Observer<GenreFilterResponse> {
    override fun onChanged(genreFilterResponse: GenreFilterResponse?) {
        // A null response or null data returns at once, so the existing lists stay as they were.
        genreFilterResponse?.data?.let { data ->
            testFragment.mArrayListFilterGenres?.clear()
            // A null mCategory skips the posting and the filter choice, but the lists below are
            // still refilled.
            testFragment.mCategory?.let { category ->
                when (Utils.getCategory(category)) {
                    Category.PODCAST -> {
                        BackGroundExecutionForFirstFragment.responseGetGenrePodCastFilters.postValue(genreFilterResponse)
                    }
                    else -> {
                    }
                }
                when {
                    // No preferred genres stored for the user yet
                    !NavigationManager.isFieldExistInUserInfoData("preffered_genre") -> {
                        testFragment.genSelectionFilter(true)
                    }
                    else -> {
                        when (Utils.getCategory(category)) {
                            Category.PODCAST -> {
                                // Passes true unless podcastsSelected is exactly 1, so a missing
                                // userInfo or a null field also gives true.
                                testFragment.genSelectionFilter(NavigationManager.userInfo?.data?.mPrefferedGenre?.podcastsSelected != 1)
                            }
                            else -> {
                            }
                        }
                    }

                }
            }
            data.let {
                testFragment.mArrayListFilterGenres?.addAll(data)
                testFragment.mArrayTrial?.clear()
                testFragment.mArrayTrial?.addAll(data)
                // An empty response skips both the map update and the adapter notification.
                if (testFragment.mArrayListFilterGenres!!.isNotEmpty()) {
                    testFragment.exploreDataMap.put(1, testFragment.mArrayListFilterGenres!!)

                    // The notification runs in uiScope and passes the list as the change payload.
                    testFragment.uiScope.launch { testFragment.testPodCastFindAdapter.notifyItemChanged(1, testFragment.mArrayListFilterGenres) }

                }
            }
        }
    }

}
