package com.drarorex.ui.newExplore.foodDrinkSection

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.launch

// Starts each section's request in its own coroutine so they load in parallel
fun   CoroutineScope.hitAPIs(fragment: FindFoodDrinkFragment) {
    launch(block = {
        hitAPIs1Block1(fragment)
    })


    // Each async result is never awaited; each launch still finishes only after its async child
    // does.
    launch(block = {
        async { fragment.hitBestInPlaceApi() }
    })
    launch(block = {

        async { fragment.hitBarsApi() }
    })
    launch(block = {

        async { fragment.hitRestaurantsApi() }
    })
    launch(block = {

        async { fragment.hitPopularListApi() }
    })
    launch(block = {

        async { fragment.hitYourSavedApi() }
    })


}
