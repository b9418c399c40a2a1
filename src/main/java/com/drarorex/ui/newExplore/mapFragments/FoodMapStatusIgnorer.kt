package com.drarorex.ui.newExplore.mapFragments

import androidx.lifecycle.Observer
import com.drarorex.data.Status

/**
 * Observer of status changes that ignores every value it receives, including null.
 */
internal object FoodMapStatusIgnorer : Observer<Status> {
    override fun onChanged(status: Status?) {
        //nothing
    }
}
