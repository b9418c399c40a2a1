/*
 * An observer of nullable strings whose onChanged discards every value.
 */
package com.drarorex.ui.feed.inspiration

import androidx.lifecycle.Observer

internal object NoOpStringObserver : Observer<String?> {
    override fun onChanged(t: String?) {}
}
