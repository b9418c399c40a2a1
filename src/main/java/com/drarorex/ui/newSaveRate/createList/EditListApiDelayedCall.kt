/*
 * Waits 400 ms, then asks the fragment to send its list edit request.
 */
package com.drarorex.ui.newSaveRate.createList

import kotlinx.coroutines.delay

internal class EditListApiDelayedCall(private val fragment: AddItemWithSearchFragment) {
    suspend fun call() {
        delay(400)
        fragment.hitEditListApi()
    }
}
