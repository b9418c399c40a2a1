/*
 * Stores the in-app notification count in preferences and posts it as a NotificationCount event on
 * the default EventBus for any subscribers; a null response is ignored.
 */
package com.drarorex.activities

import androidx.lifecycle.Observer
import com.drarorex.data.NotificationCount
import com.drarorex.data.notification.InAppNotificatonResponse
import com.drarorex.utils.saveValue
import org.greenrobot.eventbus.EventBus
import unnamed.Preferences

// ---------- NotificationCountObserver ----------
object NotificationCountObserver : Observer<InAppNotificatonResponse> {
    override fun onChanged(response: InAppNotificatonResponse?) {
        response?.let {
            Preferences.prefs?.saveValue("noti_count", it.notificationCount)
            EventBus.getDefault().post(NotificationCount(it.notificationCount))
            // The rate prompt flag is saved as 0 when the response has none.
            Preferences.prefs?.saveValue("rate_prompt_flag", response.ratePromptFlag ?: 0)
        }
    }
}
