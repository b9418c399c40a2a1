package com.drarorex.ui.newExplore.msbExplore

import com.drarorex.data.foreventbus.FindSectionRefresh
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async

// Reloads the four find sections in parallel when the refresh targets the fragment's current category.
suspend fun CoroutineScope.refreshFindApisOnGenreStreamSelect(fragment: TestPodCastFindFragment,
                                                               value: FindSectionRefresh,
) {
    // Refreshes for another category are ignored.
    if (fragment.mCategory == value.category){
        // The four loads run concurrently in the receiver scope and are never awaited, so this
        // returns before they finish.
        async{ fragment.refreshFindApisPart1(value) }
        async{ fragment.refreshFindApisPart2(value) }
        async{ fragment.refreshFindApisPart3(value) }
        async{ fragment.refreshFindApisPart4(value) }
    }
}
