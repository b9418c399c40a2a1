package com.drarorex.ui.inviteFragments

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

fun CoroutineScope.hitApiWithDelay(fragment: InviteFragment) {
    async {
        // Poll until the fragment has loaded, then continue on the UI scope
        while (!fragment.isLoaded()) {
            // Rechecks every 100 ms, so init may start up to 100 ms after loading.
            delay(100)
        }
        fragment.uiScope.launch {
            fragment.doInitPointForInvites()
        }
    }
}
