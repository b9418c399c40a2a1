/*
 * Marks the tutorial as read by saving 1 under "tutorial_status" in preferences.
 */
package com.drarorex.activities

import androidx.lifecycle.Observer
import com.drarorex.data.tutorialRead.TutorialReadResponse
import com.drarorex.utils.saveValue
import unnamed.Preferences

// ---------- TutorialReadObserver ----------
object TutorialReadObserver : Observer<TutorialReadResponse?> {
    override fun onChanged(response: TutorialReadResponse?) {
        // The response is not inspected, so a null one still sets the flag.
        Preferences.prefs?.saveValue("tutorial_status", 1)
    }
}
