package com.drarorex.ui.newExplore.msbExplore

internal class ObserverSeventeenNotifyLambda(private val items: List<*>, private val observer: ObserverSeventeen) {
    fun run(){
        // Refreshes only row 9, passing the held items as payload.
        observer.owner.testPodCastFindAdapter.notifyItemChanged(9, items)
    }
}

// The observer of the picked-for-you row (row 9).
typealias ObserverSeventeen = TestPodCastFindFragmentAttachObserver17
