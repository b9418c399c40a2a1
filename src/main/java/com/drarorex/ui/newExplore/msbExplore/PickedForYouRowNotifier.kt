/*
 * Rebinds position 9 of the owner's podcast find adapter, with items as the change payload.
 */
package com.drarorex.ui.newExplore.msbExplore

internal class PickedForYouRowNotifier(private val items: List<*>, private val observer: PodCastPickedForYouObserver) {
    fun run(){
        observer.owner.testPodCastFindAdapter.notifyItemChanged(9, items)
    }
}
