/*
 * Rebuilds the fragment's streaming filter list whenever a streaming filter response arrives. On
 * the UI scope it clears the stored filters and the in-memory list, then records the country code.
 * Next it saves the new filters to the database and reads them back as unselected StreamingData.
 * After that it installs the adapter, marks the user's services for movie and series categories,
 * and refreshes the adapter. A null response does nothing. An empty or null data list leaves both
 * the table and the list cleared, without touching the adapter.
 */
package com.drarorex.ui.collection

import androidx.lifecycle.Observer
import com.drarorex.application.Application
import com.drarorex.data.filter.StreamingData
import com.drarorex.data.streamingfilters.GetStreamingFilterResponse
import com.drarorex.ui.NavigationManager
import com.drarorex.utils.Category
import com.drarorex.utils.Utils
import kotlinx.coroutines.launch

internal class StreamingFilterObserver(private val fragment: MSBCollectionPagerFragment) :

    Observer<GetStreamingFilterResponse> {

    override fun onChanged(t: GetStreamingFilterResponse?) {

        t?.let {

            fragment.uiScope.launch {

                // The table and list are cleared before the data check, so a response with no data
                // still wipes the earlier filters.
                Application.instance.mDb?.userDao()?.deleteAllStreamFilers()

                fragment.mStreamingList?.clear()

                // The country code is updated even when the response carries no data.
                Utils.COUNTRTY_CODE = it.countryCode

                it.data?.let { nonNull ->

                    if (nonNull.isNotEmpty()) {

                        Application.instance.mDb?.userDao()
                            ?.insertAllStreamFilters(
                                it.data
                            )

                        // Rows are read back from the database rather than taken from the
                        // response, so the list mirrors what was stored.
                        Application.instance.mDb?.userDao()?.getAllStreamFilterss()
                            ?.let { streamingFilterList ->

                                streamingFilterList.forEach { streams ->

                                    fragment.mStreamingList?.add(
                                        StreamingData(
                                            streams.name,
                                            streams.color,
                                            streams.color,
                                            streams.greyScale,
                                            isSelected = false,
                                            displayName = streams.displayName

                                        )
                                    )

                                }
                            }

                        // The adapter is installed before setStreamMyServices runs on the same
                        // list.
                        fragment.setStreamingAdapter()

                        when (Utils.getCategory(fragment.mCategoryType)) {

                            Category.MOVIE,
                            Category.SERIES,
                            -> {

                                // If the user info lacks this field, the flag passed is true.
                                // Otherwise it is true only when
                                // isPrefferedStreamingServicesSelected equals 0.
                                if (!NavigationManager.isFieldExistInUserInfoData("preffered_streaming_services_selected")) {

                                    fragment.mStreamingList?.let { streamMyservices ->

                                        fragment.setStreamMyServices(streamMyservices, true)

                                    }

                                } else {

                                    fragment.mStreamingList?.let { streamMyservices ->
                                        fragment.setStreamMyServices(
                                            streamMyservices,
                                            NavigationManager.userInfo?.data?.isPrefferedStreamingServicesSelected == 0
                                        )
                                    }
                                }
                            }

                            else -> {}
                        }

                        // Launches the full adapter refresh as a separate coroutine on the UI
                        // scope.
                        fragment.uiScope.launch {

                            fragment.mFindNowStreamingAdapter?.notifyDataSetChanged()
                        }
                    }
                }
            }
        }
    }
}
