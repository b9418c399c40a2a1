/*
 * Passes the device token to the activity's MixPanel update. It uses the stored token if there is
 * one; otherwise it fetches the Firebase installation id in the background and leaves the result
 * to the two listeners.
 */
package com.drarorex.activities

import com.google.firebase.installations.FirebaseInstallations
import unnamed.Preferences

class FirebaseTokenIntegrator(val activity: DashboardActivity) {

    suspend fun run() {
        val token = Preferences.prefs?.getString("device_Token", "")
        // A missing preferences store also gives null here, so it takes the fetch path.
        if (token.isNullOrBlank()) {
            // No stored token yet: fetch the installation id and retry on failure
            FirebaseInstallations.getInstance().id
                .addOnCompleteListener(TokenCompleteListener(this))
                .addOnFailureListener(TokenFailureListener(this))
        } else {
            activity.updateDeviceTokenOnMixpannel(Preferences.prefs?.getString("device_Token", ""))
        }
    }
}
