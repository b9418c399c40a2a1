/*
 * Counts received broadcasts by adding one to the stored noti_count preference each time one
 * arrives.
 */
package com.drarorex.activities

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.drarorex.utils.saveValue
import unnamed.Preferences

class NotificationCountReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        intent.getStringExtra("message")
        val prefs = Preferences.prefs
        if (prefs != null) {
            // A stored count of 4 becomes 5, and a missing key reads as 0 and becomes 1.
            prefs.saveValue("noti_count", Preferences.prefs?.getInt("noti_count", 0)?.plus(1) ?: 0)
        }
    }
}
