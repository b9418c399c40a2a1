/*
 * An observer that sets the token_updated preference to true on any non-null Status, whatever its
 * value.
 */
package com.drarorex.ui.feed.inspiration

import androidx.lifecycle.Observer

import com.drarorex.data.Status
import com.drarorex.utils.saveValue

import unnamed.Preferences

internal object TokenUpdateObserver : Observer<Status> {
    override fun onChanged(it: Status?) {
        it?.let {
            Preferences.prefs?.saveValue("token_updated", true)
        }
    }
}
