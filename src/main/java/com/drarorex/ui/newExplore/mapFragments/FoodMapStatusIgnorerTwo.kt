package com.drarorex.ui.newExplore.mapFragments

import androidx.lifecycle.Observer
import com.drarorex.data.Status

/**
 * A second no-op Status observer; every update, null included, is discarded.
 */
internal object FoodMapStatusIgnorerTwo : Observer<Status> {
    override fun onChanged(status: Status?) {
        //nothing
    }
}
