/*
 * Reads the device token saved under "device_Token" in preferences and, once it is non-null, sends
 * it in an UpdateTokenRequest through the view model on the main dispatcher.
 */
package com.drarorex.activities

import android.util.Log
import androidx.lifecycle.lifecycleScope
import com.drarorex.data.firebaseupdatetoken.UpdateTokenRequest
import com.google.firebase.iid.internal.FirebaseInstanceIdInternal
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import unnamed.Preferences

suspend fun DashboardActivity.refreshDeviceToken() {

    var registrationToken: String? = Preferences.prefs?.getString("device_Token", null)

    Log.e("devicetokn", Preferences.prefs?.getString("device_Token", "").toString())

    // The loop only ends once registrationToken holds a non-null value.
    do {
        object : FirebaseInstanceIdInternal.NewTokenListener {
            override fun onNewToken(token: String?) {
                registrationToken = token
            }
        }
        Log.e("refershtkn", "$registrationToken")
    } while (registrationToken == null)

    // Tied to the activity's lifecycleScope, so the request is cancelled if the activity is
    // destroyed first.
    lifecycleScope.launch(Dispatchers.Main) {
        val request = UpdateTokenRequest(deviceToken = registrationToken)
        Log.e("while", "${registrationToken}//")
        // No request is sent while mViewModel is null.
        mViewModel?.updateToken(request)
    }
}
