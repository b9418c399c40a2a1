// Stands in for AirshipFirebaseIntegration of com.urbanairship.android:urbanairship-fcm (not served): no Airship push service to hand to.
package com.urbanairship.push.fcm

import android.content.Context
import android.util.Log
import com.google.firebase.messaging.RemoteMessage

object AirshipFirebaseIntegration {
    private const val TAG = "AirshipFirebase"

    fun processNewToken(context: Context) {
        Log.d(TAG, "new FCM token for ${context.packageName}: no Airship channel to update")
    }

    fun processMessageSync(context: Context, message: RemoteMessage) {
        Log.d(TAG, "message ${message.messageId} for ${context.packageName} left unhandled: no Airship push service")
    }
}
