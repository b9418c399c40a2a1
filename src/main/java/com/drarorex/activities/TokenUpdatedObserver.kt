/*
 * Sets the "token_updated" preference to true when a non-null Status arrives.
 */
package com.drarorex.activities

import androidx.lifecycle.Observer
import com.drarorex.data.Status
import com.drarorex.utils.saveValue
import unnamed.Preferences

// ---------- TokenUpdatedObserver ----------
object TokenUpdatedObserver : Observer<Status?> {

    override fun onChanged(response: Status?) {
        // A null Status leaves the flag unchanged.
        response?.let {
            Preferences.prefs?.saveValue("token_updated", true)
        }
    }
}
