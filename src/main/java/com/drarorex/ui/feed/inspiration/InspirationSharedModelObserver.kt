/*
 * Runs SharedModelUpdate on the fragment's lifecycle scope whenever a Boolean value is observed.
 */
package com.drarorex.ui.feed.inspiration

import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope

import kotlinx.coroutines.launch

class InspirationSharedModelObserver(val fragment: InspirationFragment): Observer<Boolean> {

    override fun onChanged(t: Boolean?) {
        // Null values are skipped; true and false both trigger the update.
        t?.let {
            fragment.lifecycleScope.launch {
                SharedModelUpdate(this@InspirationSharedModelObserver).execute()
            }
        }
    }

}
