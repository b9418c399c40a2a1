/*
 * Rebuilds the explore fragment's streaming-service filters from a response. The stored filter
 * table is cleared on the IO scope. For a non-empty list, the table is refilled only after that
 * clear finishes. Meanwhile the in-memory list is rebuilt, passed to setStreamMyServices for movie
 * or series categories, and the adapter is fully redrawn on the UI scope.
 */
package com.drarorex.ui.newExplore.msbExplore

import androidx.lifecycle.Observer
import com.drarorex.application.Application
import com.drarorex.data.filter.StreamingData
import com.drarorex.data.streamingfilters.GetStreamingFilterResponse
import com.drarorex.ui.NavigationManager
import com.drarorex.utils.Category
import com.drarorex.utils.Utils
import kotlinx.coroutines.async
import kotlinx.coroutines.launch

class ExploreStreamingFilterObserver(private val fragment: TestMsbExploreFragment)  : Observer<GetStreamingFilterResponse> {
    override fun onChanged(response: GetStreamingFilterResponse?) {
        response?.let {

            // The job is kept so the later insert can join it; without that wait, the delete could
            // run after the insert and remove the new rows.
            val deleteJob = fragment.ioScope.launch {
                async { Application.AppContext.getInstance().mDb?.userDao()?.deleteAllStreamFilers() }
            }
            // The list is cleared even when the response has no data, so a null or empty data list
            // leaves it empty.
            fragment.mStreamingList?.clear()

            Utils.COUNTRTY_CODE = it.countryCode
            it.data?.let {

                if (it.isNotEmpty()) {

                    fragment.ioScope.launch {
                        deleteJob.join()
                        async { Application.AppContext.getInstance().mDb?.userDao()?.insertAllStreamFilters(response.data.orEmpty()) }
                    }

                    // Each entry's color is passed for both colour arguments, and false is passed
                    // for the flag after greyScale.
                    for (i in it.indices) {
                        fragment.mStreamingList?.add(
                            StreamingData(
                                it[i]?.name,
                                it[i]?.color,
                                it[i]?.color,
                                it[i]?.greyScale,
                                false,
                                it[i]?.displayName
                            )
                        )
                    }

                    fragment?.mCategory.apply {
                        // A null category or any category other than movie or series skips
                        // setStreamMyServices.
                        when (this?.let { Utils.getCategory(it) }) {
                            Category.MOVIE, Category.SERIES -> {
                                // If the user info lacks this field, true is passed; otherwise the
                                // flag is true only when the stored value equals 0.
                                if(!NavigationManager.isFieldExistInUserInfoData("preffered_streaming_services_selected")){
                                    fragment.mStreamingList?.let {
                                        fragment.setStreamMyServices(it , true)
                                    }
                                } else {
                                    fragment.mStreamingList?.let {
                                        fragment.setStreamMyServices(
                                            it,
                                            NavigationManager.userInfo?.data?.isPrefferedStreamingServicesSelected == 0
                                        )
                                    }
                                }
                            }

                            else -> {

                            }

                        }
                    }

                    fragment.uiScope.launch {
                        fragment.testMsbExploreAdapter.notifyDataSetChanged()
                    }
                }
            }

        }
    }

}
