/*
 * Reacts to a genre-filter response for the explore screen. It republishes the response on the
 * shared LiveData for the fragment's category, sets the genre-selection state from the user's
 * stored preference, and fills row 1 of the explore list. Responses with null data are ignored
 * entirely. The fragment's genre lists are emptied before they are refilled, so each response
 * replaces the previous one rather than adding to it, and the adapter redraw is sent through the
 * fragment's UI scope.
 */
package com.drarorex.ui.newExplore.msbExplore

import androidx.lifecycle.Observer
import com.drarorex.data.newFilters.genreFilters.GenreFilterResponse
import com.drarorex.jobs.BackGroundExecutionForFirstFragment
import com.drarorex.ui.NavigationManager
import com.drarorex.utils.Category
import com.drarorex.utils.Utils
import kotlinx.coroutines.launch

class GenreFilterObserver(private val fragment: TestMsbExploreFragment) : Observer<GenreFilterResponse> {
    override fun onChanged(response: GenreFilterResponse?) {
        if (response?.data != null) {
            fragment.mArrayListFilterGenres?.clear()
            // With a null mCategory, nothing is republished and genSelectionFilter is not called,
            // but the lists below are still filled.
            fragment.mCategory?.let {
                when(Utils.getCategory(it)){
                    Category.MOVIE->{
                        BackGroundExecutionForFirstFragment.responseGetGenreMovieFilters.postValue(
                            response
                        )}
                    Category.SERIES->    {
                        BackGroundExecutionForFirstFragment.responseGetGenreSeriesFilters.postValue(
                            response
                        )}
                    Category.BOOK->
                    {
                        BackGroundExecutionForFirstFragment.responseGetGenreBooksFilters.postValue(
                            response
                        )}
                    else->{}
                }

                // A user with no stored preferred genre gets true. Otherwise the flag is true
                // unless that category's selected value is exactly 1, so missing user info or a
                // null flag also gives true.
                if (!NavigationManager.isFieldExistInUserInfoData("preffered_genre"))
                    fragment.genSelectionFilter(true)
                else {

                    when (Utils.getCategory(it)) {
                        Category.MOVIE -> fragment.genSelectionFilter(
                            NavigationManager.getUserInfo()?.data?.mPrefferedGenre?.moviesSelected != 1
                        )
                        Category.SERIES -> fragment.genSelectionFilter(
                            NavigationManager.getUserInfo()?.data?.mPrefferedGenre?.seriesSelected != 1
                        )
                        Category.BOOK -> fragment.genSelectionFilter(
                            NavigationManager.getUserInfo()?.data?.mPrefferedGenre?.booksSelected != 1
                        )
                        else -> {}
                    }
                }
            }
            fragment.mArrayListFilterGenres?.addAll(response.data)
            fragment.mArrayTrial?.clear()
            fragment.mArrayTrial?.addAll(response.data)
            // An empty data list leaves exploreDataMap[1] unchanged and sends no redraw. Otherwise
            // the list is passed as the change payload for row 1.
            if (fragment.mArrayListFilterGenres != null && fragment.mArrayListFilterGenres!!.size >= 1) {
                fragment.exploreDataMap[1] = fragment.mArrayListFilterGenres!!
                fragment.uiScope.launch {
                    fragment.testMsbExploreAdapter.notifyItemChanged(1, fragment.mArrayListFilterGenres)
                }

            }

        }
    }

}
