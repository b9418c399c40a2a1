/*
 * Handles a streaming-filter response by first replacing the stored filters in the local database
 * on the fragment's IO scope. It then rebuilds the fragment's streaming list on the main thread
 * and refreshes adapter row 2. For movie and series categories it also passes the list to
 * setStreamMyServices. The delete, insert and list rebuild run in that order inside one coroutine,
 * so the list is built only after the table has been rewritten from the same response.
 */
package com.drarorex.ui.newExplore.msbExplore

import androidx.lifecycle.Observer
import com.drarorex.application.Application
import com.drarorex.data.filter.StreamingData
import com.drarorex.data.streamingfilters.GetStreamingFilterResponse
import com.drarorex.ui.NavigationManager
import com.drarorex.utils.Category
import com.drarorex.utils.Utils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class StreamingFilterObserver internal constructor(private val fragment: TestPodCastFindFragment) :
    Observer<GetStreamingFilterResponse>
{
    override fun onChanged(response: GetStreamingFilterResponse?) {
        response?.let { _response ->

            fragment.ioScope.launch {
                // Old filters are deleted even when the response has none, so a null or empty data
                // list leaves the table empty.
                Application.AppContext.getInstance().mDb?.userDao()?.deleteAllStreamFilers()

                // The country code is taken from every response, including ones without filters.
                Utils.COUNTRTY_CODE = _response.countryCode

                _response.data?.takeIf { it.isNotEmpty() }?.let {
                    Application.AppContext.getInstance().mDb?.userDao()
                        ?.insertAllStreamFilters(_response.data)
                }

                withContext(Dispatchers.Main) {
                // The list is cleared before the empty check, so an empty response leaves it empty
                // and skips the adapter refresh.
                fragment.mStreamingList?.clear()

                _response.data?.takeIf { it.isNotEmpty() }?.let {

                    _response.data?.forEach {
                        // Each filter becomes an unselected entry.
                        fragment.mStreamingList?.add(
                            StreamingData(
                                it?.name,
                                it?.color,
                                it?.color,
                                it?.greyScale,
                                false,
                                it?.displayName
                            )
                        )
                    }

                    fragment.mCategory?.also {
                        // Other categories, and a null mCategory, leave the list as built.
                        when (Utils.getCategory(it)) {
                            Category.MOVIE,
                            Category.SERIES
                            -> {
                                // Without that field in the user info the second argument is true.
                                // With it, the argument is true only when
                                // isPrefferedStreamingServicesSelected is 0, and a null user info
                                // gives false.
                                if (!NavigationManager.isFieldExistInUserInfoData(
                                        "preffered_streaming_services_selected"
                                    )
                                ) {
                                    fragment.mStreamingList?.let {
                                        fragment.setStreamMyServices(it, true)
                                    }
                                } else {
                                    fragment.mStreamingList?.let {
                                        fragment.setStreamMyServices(
                                            it,
                                            NavigationManager.getUserInfo()?.data?.isPrefferedStreamingServicesSelected == 0
                                        )
                                    }
                                }
                            }
                            else -> {}
                        }
                    }

                    // position 2 holds the streaming filters row
                    fragment.uiScope.launch {
                        // The adapter refresh is posted to uiScope, with the list as the change
                        // payload.
                        fragment.testPodCastFindAdapter.notifyItemChanged(
                            2,
                            fragment.mStreamingList
                        )
                    }
                }
                }
            }
        }
    }
}
