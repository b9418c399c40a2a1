package com.drarorex.ui.newExplore.msbExplore

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.launch

internal class HitAPIWhenLoadedBlock(private val fragment: TestPodCastFindFragment) {
    suspend operator fun invoke(scope: CoroutineScope) {
        // The flag is set before anything is launched, so a repeat call returns here and the loads
        // start only once until the flag is cleared.
        if (fragment.mFirstFourItemLoad) return
        fragment.mFirstFourItemLoad = true
        // Each part gets its own coroutine in scope, so the calls run concurrently and invoke
        // returns without waiting for any of them.
        scope.launch { hitAPIWhenLoadedPart1(this@HitAPIWhenLoadedBlock) }
        scope.launch { hitAPIWhenLoadedPart2(this@HitAPIWhenLoadedBlock) }
        scope.launch { hitAPIWhenLoadedPart3(this@HitAPIWhenLoadedBlock) }
        scope.launch { hitAPIWhenLoadedPart4(this@HitAPIWhenLoadedBlock) }
        scope.launch { hitAPIWhenLoadedPart5(this@HitAPIWhenLoadedBlock) }
        scope.launch { hitAPIWhenLoadedPart6(this@HitAPIWhenLoadedBlock) }
        scope.launch { hitAPIWhenLoadedPart7(this@HitAPIWhenLoadedBlock) }
        scope.launch { hitAPIWhenLoadedPart8(this@HitAPIWhenLoadedBlock) }
        // Launch completes only after its async child finishes.
        scope.launch { async { fragment.getAllTimeGreatestApi() } }
        scope.launch { hitAPIWhenLoadedPart10(this@HitAPIWhenLoadedBlock) }
        scope.launch { hitAPIWhenLoadedPart11(this@HitAPIWhenLoadedBlock) }
        scope.launch { hitAPIWhenLoadedPart12(this@HitAPIWhenLoadedBlock) }
        scope.launch { hitAPIWhenLoadedPart13(this@HitAPIWhenLoadedBlock) }
        scope.launch { hitAPIWhenLoadedPart14(this@HitAPIWhenLoadedBlock) }
        scope.launch { hitAPIWhenLoadedPart15(this@HitAPIWhenLoadedBlock) }
        scope.launch { hitAPIWhenLoadedPart16(this@HitAPIWhenLoadedBlock) }
    }
}
