package com.drarorex.ui.newExplore.mapFragments

import androidx.lifecycle.Observer
import com.drarorex.data.Status

/**
 * Second no-op Status observer; updates are received and discarded.
 */
internal object MapEatStatusIgnorerTwo : Observer<Status> {
    override fun onChanged(status: Status?) {
        //nothing
    }
}
