/*
 * Handles a fresh streaming-filter response by replacing the locally cached filters with it and,
 * when it holds any, closing the screen. Old rows are deleted on the fragment's IO scope. The
 * insert, the EventBus post of the current user data and goBack then run on its UI scope.
 */
package com.drarorex.ui.newSettings.userPreferences

import androidx.lifecycle.Observer
import com.drarorex.application.Application
import com.drarorex.data.streamingfilters.GetStreamingFilterResponse
import com.drarorex.ui.NavigationManager
import com.drarorex.utils.Utils
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus

internal class StreamingFilterObserver (private val fragment: UserPreferredStreamingFragment) :
    Observer<GetStreamingFilterResponse> {
    override fun onChanged(it: GetStreamingFilterResponse?) {
        it?.let { streamingListResponse ->
            fragment.getIoScope().launch {

                Application.AppContext.getInstance().mDb?.let {
                    it.userDao()?.deleteAllStreamFilers()
                }
                fragment.mStreamingList.clear()


                // The country code is stored even when the response has no filters.
                Utils.COUNTRTY_CODE = streamingListResponse.countryCode
                // With null or empty data the cache is left empty and the screen stays open.
                if (streamingListResponse.data != null && streamingListResponse.data!!.isNotEmpty()) {
                    fragment.getUiScope().launch {

                        Application.AppContext.getInstance().mDb?.let {
                            it.userDao()?.insertAllStreamFilters(
                                streamingListResponse.data
                            )

                        }
                        EventBus.getDefault()
                            .post(NavigationManager.userInfo?.data)

                        fragment.goBack()


                    }

                }
            }

        }
    }
}
