/*
 * Wraps a search trigger as a plain () -> Unit that launches the fragment's onSearchCoroutine in
 * its lifecycleScope.
 */
package com.drarorex.ui.newExplore

import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch

class OnSearchAction(val fragment: SearchNewExploreFragment): () -> Unit {

    override fun invoke() {
        fragment.lifecycleScope.launch{
            fragment.onSearchCoroutine(this@OnSearchAction)
        }
    }
}
