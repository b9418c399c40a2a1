package com.drarorex.ui.newExplore.mapFragments

import androidx.lifecycle.Observer
import com.drarorex.data.Status

/**
 * Observer of status changes that does nothing with any value it receives.
 */
internal object MapEatStatusIgnorer : Observer<Status> {
    override fun onChanged(status: Status?) {
        //nothing
    }
}
