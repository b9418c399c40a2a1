// Stands in for RaygunClient of com.raygun:raygun4android (not served): crashes are logged on the device, nothing is sent.
package com.raygun.raygun4android

import android.app.Activity
import android.app.Application
import android.util.Log
import com.raygun.raygun4android.messages.shared.RaygunUserInfo

object RaygunClient {
    private const val TAG = "Raygun"
    private var application: Application? = null

    fun init(application: Application) {
        this.application = application
    }

    /** Logs each uncaught exception, then hands it on to the handler that was there before. */
    fun enableCrashReporting() {
        val previous = Thread.getDefaultUncaughtExceptionHandler()
        Thread.setDefaultUncaughtExceptionHandler { thread, throwable ->
            Log.e(TAG, "uncaught in ${application?.packageName} on ${thread.name}", throwable)
            previous?.uncaughtException(thread, throwable)
        }
    }

    fun setUser(user: RaygunUserInfo) {
        Log.d(TAG, "reports name user ${user.identifier}")
    }

    fun enableRUM(activity: Activity) {
        Log.d(TAG, "real user monitoring of ${activity.localClassName}: not sent anywhere")
    }
}
