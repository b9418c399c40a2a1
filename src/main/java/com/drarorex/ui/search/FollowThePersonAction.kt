/*
 * Singleton callback that takes an Int position and does nothing when invoked.
 */
package com.drarorex.ui.search

internal object FollowThePersonAction : (Int) -> Unit {
    override fun invoke(position: Int) {
    }
}
