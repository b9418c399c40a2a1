/*
 * Reacts to the save-streaming result. On status 1 it copies the fragment's selected names into
 * the shared user info, persists that user as JSON under "login_response", clears the cached
 * streaming filters and asks the fragment to fetch them again. That fetch leads to
 * StreamingFilterObserver, which refills the cache and leaves the screen. Any other status, or
 * null, does nothing.
 */
package com.drarorex.ui.newSettings.userPreferences

import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import com.drarorex.application.Application
import com.drarorex.data.Status
import com.drarorex.ui.NavigationManager
import com.drarorex.utils.saveValue
import com.google.gson.Gson
import kotlinx.coroutines.launch
import unnamed.Preferences

internal class StreamingSaveObserver(private val fragment: UserPreferredStreamingFragment) :
    Observer<Status> {
    override fun onChanged(it: Status?) {
        if ((it != null) && (it.status == 1)) {
            val userInfo = NavigationManager.userInfo

            if (userInfo?.data?.streamingServices == null) {
                userInfo?.data?.streamingServices =
                    mutableListOf<String>()
                userInfo?.data?.isPrefferedStreamingServicesSelected = 0

            }
            userInfo?.data?.streamingServices?.clear()

            // Either branch sets the flag to 1, so any successful save, even of no services, marks
            // the preference as chosen.
            if (fragment.mSelectedStreamingList.isEmpty()) {
                userInfo?.data?.isPrefferedStreamingServicesSelected = 1

            } else {
                userInfo?.data?.isPrefferedStreamingServicesSelected = 1
                for (streamingServiceName in fragment.mSelectedStreamingList) {
                    userInfo?.data?.streamingServices?.add(
                        streamingServiceName
                    )
                }
            }
            val jsonUser = Gson().toJson(userInfo)
            Preferences.prefs?.saveValue("login_response", jsonUser)

            fragment.lifecycleScope.launch {

                Application.AppContext.getInstance().mDb?.let {
                    it.userDao()?.deleteAllStreamFilers()

                }

                fragment.getStreamingData()

            }
        }
    }
}
