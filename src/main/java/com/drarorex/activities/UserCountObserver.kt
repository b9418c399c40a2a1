/*
 * Saves each user count response as JSON in preferences under "user_count_response", then calls
 * Utils.setUserForMixPanel with the activity.
 */
package com.drarorex.activities

import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import com.drarorex.data.userCountResponse.UserCountResponse
import com.drarorex.utils.Utils
import com.drarorex.utils.saveValue
import com.google.gson.Gson
import kotlinx.coroutines.launch
import unnamed.Preferences

// ---------- UserCountObserver ----------
class UserCountObserver(private val activity: DashboardActivity) : Observer<UserCountResponse?> {

    override fun onChanged(count: UserCountResponse?) {

        // A null response is still written, as the string "null" that Gson produces for null.
        Preferences.prefs?.saveValue("user_count_response", Gson().toJson(count))

        // Launched in the activity's lifecycleScope, so the call is cancelled if the activity is
        // destroyed.
        activity.lifecycleScope.launch {
            Utils.setUserForMixPanel(activity)
        }
    }
}
