package com.drarorex.activities

import kotlinx.coroutines.async
import kotlinx.coroutines.launch

// Marks the tutorial as read and starts the location service on the IO scope
fun DashboardActivity.launchIoSetup() {
    ioScope.launch {
        // The tutorial call is not awaited, so location setup runs alongside it.
        async { hitTutorialReadApi() }
        initializeLocationService()
    }
}
