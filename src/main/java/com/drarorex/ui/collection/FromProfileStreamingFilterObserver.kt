/*
 * Rebuilds the cached streaming filters and the fragment's streaming list from each non-null
 * response, running all steps on the fragment's uiScope. The cache and list are first emptied and
 * the country code stored, then any returned filters are written to the DAO and read back as
 * StreamingData rows. After the adapter is bound, movie and series categories apply the user's
 * streaming-service preference through setStreamMyServices before a final refresh.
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

internal class FromProfileStreamingFilterObserver(val fragment: MSBPFromProfileFragment) :
    Observer<GetStreamingFilterResponse> {

    override fun onChanged(it: GetStreamingFilterResponse?) {

        it?.let { response ->
            fragment.uiScope.launch {
                //Delete All Streaming List from cache
                Application.AppContext.getInstance().mDb?.userDao()?.deleteAllStreamFilers()

                //Adding list to display
                fragment.mStreamingList?.clear()
                // Notifying here makes the view show the emptied list even when the response
                // carries no filters and nothing else is added.
                fragment.mFindNowStreamingAdapter?.notifyDataSetChanged()

                // Stored before the data check, so the country code updates even when the filter
                // list is null or empty.
                Utils.COUNTRTY_CODE = response.countryCode

                response.data?.let {
                    // When data is null or empty, the cache and the list stay cleared.
                    if (it.isNotEmpty()) {

                        Application.AppContext.getInstance().mDb?.userDao()
                            ?.insertAllStreamFilters(response.data)
                        //Read the cached filters back into the display list
                        Application.AppContext.getInstance().mDb?.userDao()?.getAllStreamFilterss()
                            ?.let {
                                // Each cached row becomes one StreamingData, with its color passed
                                // for two arguments and the boolean argument fixed to false.
                                it.forEach {
                                    fragment.mStreamingList?.add(
                                        StreamingData(
                                            it.name,
                                            it.color,
                                            it.color,
                                            it.greyScale,
                                            false,
                                            it.displayName
                                        )
                                    )
                                }
                            }

                        // Called only after the list has been refilled from the cache.
                        fragment.setStreamingAdapter()
                        // Only MOVIE and SERIES apply the service preference; any other category
                        // keeps the list as it was read.
                        when (Utils.getCategory(fragment.mCategoryType)) {
                            Category.MOVIE, Category.SERIES -> {
                                // If the user info has no such field, the flag passed is true.
                                if (!NavigationManager.isFieldExistInUserInfoData("preffered_streaming_services_selected")) {
                                    fragment.mStreamingList?.let {
                                        fragment.setStreamMyServices(it, true)
                                    }
                                } else {
                                    fragment.mStreamingList?.let {
                                        // The flag is true only when the stored value is 0; a
                                        // value of 1, or missing user info making the comparison
                                        // null == 0, gives false.
                                        fragment.setStreamMyServices(
                                            it, NavigationManager.getUserInfo()?.data?.isPrefferedStreamingServicesSelected == 0
                                        )
                                    }
                                }
                            }
                            else -> {}
                        }
                        fragment.mFindNowStreamingAdapter?.notifyDataSetChanged()
                    }
                }
            }
        }
    }
}
