/*
 * A shared observer that saves FEEDBACK_SCREEN_FIRST_TIME as true in Preferences when a Status
 * with status 1 arrives; a null status or any other value changes nothing.
 */
package com.drarorex.ui.superUserCommunity

import androidx.lifecycle.Observer
import com.drarorex.data.Status
import com.drarorex.utils.saveValue
import unnamed.Preferences

internal object StatusFirstTimeObserver : Observer<Status> {
    override fun onChanged(it: Status?) {
        it?.let {
            if (it?.status==1){
                Preferences.prefs?.saveValue("FEEDBACK_SCREEN_FIRST_TIME", true)


            }

        }
    }

}
