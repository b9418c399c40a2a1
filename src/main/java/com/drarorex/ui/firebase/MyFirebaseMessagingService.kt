/*
 * Receives Firebase messages. It records refreshed tokens for Airship and in preferences. When the
 * "notification" preference is true, each incoming message sends a local broadcast. It then either
 * hands a message with no title and body to Airship, or posts a system notification that opens
 * DashboardActivity with the message data as JSON. onMessageReceived fills the mTitle, mMessage
 * and mDataMap fields, and sendPush reads them, so sendPush only works after those fields have
 * been set.
 */
package com.drarorex.ui.firebase

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.media.RingtoneManager
import android.os.Build
import android.util.Log
import androidx.core.app.NotificationCompat
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.drarorex.R
import com.drarorex.activities.DashboardActivity
import com.drarorex.utils.saveValue
import com.drarorex.utils.StringConvertingUtils
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.google.gson.Gson
import com.urbanairship.push.fcm.AirshipFirebaseIntegration
import unnamed.Preferences

class MyFirebaseMessagingService : FirebaseMessagingService() {
    /**
     * The default title is overwritten by every accepted message, with null if the data has no
     * "title" key, before sendPush reads it.
     */
    private var mTitle: String? = "Drarorex"
    private var mMessage: String? = null
    /**
     * Replaced only when a message carries non-empty data, so it otherwise keeps the previous
     * message's map across calls.
     */
    private var mDataMap: Map<String, String>? = null

    /**
     * Airship is told about the refresh before the raw token is saved under "device_Token"; if
     * getPrefs() returns null the save is skipped by the safe call.
     */
    override fun onNewToken(s: String) {
        super.onNewToken(s)
        AirshipFirebaseIntegration.processNewToken(applicationContext)
        Preferences.getPrefs()?.saveValue("device_Token", s.toString())
        Log.e("Token", "Refreshed token")
    }

    /**
     * Sends a fixed-text intent through LocalBroadcastManager, so only receivers registered in
     * this app's process for "custom-event-notification" get it.
     */
    private fun sendMessage() {

        val intent = Intent("custom-event-notification")
        intent.putExtra("message", "This is my message!")
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent)
    }

    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        // A null preferences object gives null here, which the == true check treats like false, so
        // the message is dropped without any Airship handling.
        val isNotification = Preferences.getPrefs()?.getBoolean("notification", false)
        if (isNotification == true) {
            sendMessage()
            mTitle = remoteMessage.data["title"]
            mMessage = remoteMessage.data["body"]

            // Only when both keys are missing does the message go to Airship; a message with just
            // a title still builds a notification with null text.
            if (mTitle == null && mMessage == null) {
                AirshipFirebaseIntegration.processMessageSync(applicationContext, remoteMessage)
                return
            }

            if (remoteMessage.data != null && remoteMessage.data.isNotEmpty()) {
                mDataMap = remoteMessage.data

            }

            sendPush()
        }
    }

    private fun sendPush() {
        val channelId = getString(R.string.default_notification_channel_id)
        val channelName = getString(R.string.app_name)

        Log.e("push_data", mDataMap.toString())
        // With no data map ever set, Gson writes the string "null" into the extra.
        val json1 = Gson().toJson(mDataMap)

        val intent = Intent(this, DashboardActivity::class.java)
        intent.flags = Intent.FLAG_ACTIVITY_SINGLE_TOP
        intent.putExtra("notification_data", json1)
        // The millisecond clock is truncated to its low 32 bits, which may be negative. The value
        // is both the notification id and the PendingIntent request code. Separate pushes
        // therefore get separate PendingIntents, and FLAG_UPDATE_CURRENT does not overwrite an
        // earlier push's extras.
        val notificationId = System.currentTimeMillis().toInt()

        intent.action = Intent.ACTION_MAIN
        intent.addCategory(Intent.CATEGORY_LAUNCHER)
        val pendingIntent = PendingIntent.getActivity(this, notificationId, intent, PendingIntent.FLAG_ONE_SHOT or PendingIntent.FLAG_UPDATE_CURRENT)
        val defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)
        val notificationBuilder = NotificationCompat.Builder(this, channelId)
                .setContentTitle(StringConvertingUtils.parseHTMLBoldTagToString(mTitle))
                .setContentText(StringConvertingUtils.parseHTMLBoldTagToString(mMessage))
                .setAutoCancel(true)
                .setSound(defaultSoundUri)
                .setContentIntent(pendingIntent)
        // From Lollipop on, the white icon is tinted with colorPrimary; older versions use the
        // coloured drawable untinted.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            notificationBuilder.setSmallIcon(R.drawable.ic_notification_white)
            notificationBuilder.color = resources.getColor(R.color.colorPrimary)
        } else {
            notificationBuilder.setSmallIcon(R.drawable.ic_notification_colored)
        }

        val notificationManager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // Runs on every push; creating a channel whose id already exists does not reset the
        // importance the user may have changed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notificationManager.createNotificationChannel(NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_HIGH))
        }
        notificationManager.notify(notificationId, notificationBuilder.build())
    }


}
