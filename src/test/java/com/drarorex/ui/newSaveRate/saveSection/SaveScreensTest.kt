/*
 * Signs in, opens a list's detail screen by fragment type 142 and waits for its item, taps the
 * save control, and polls the backend until a bookmark row ties that user id to item it-m2.
 */
package com.drarorex.ui.newSaveRate.saveSection

import android.os.Bundle
import backend.BackendServer
import backend.s
import com.drarorex.R
import com.drarorex.TestBackend
import com.drarorex.Screens
import com.drarorex.Screens.open
import com.drarorex.Screens.until
import com.drarorex.Screens.untilShown
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Bookmarking an item from a list screen, as the app opens it. */
@RunWith(RobolectricTestRunner::class)
class SaveScreensTest {
    private lateinit var backend: BackendServer

    @Before
    fun setUp() {
        backend = TestBackend.start()
    }

    @Test
    fun bookmarkingAnItemOfAListSavesItForMe() {
        Screens.signIn()
        val screen = open(142, Bundle().apply { putString("_id", "ls-2"); putInt("category", 1); putString("POST_NAME", "Space on Screen") })
        untilShown(screen, "Orbit Nine")
        // single() requires exactly one save control on screen, so the tap goes to that item.
        Screens.shown(screen, R.id.img_save_circle_deep_dive_item).single().performClick()
        until { backend.rows("bookmarks") { it.s("user_id") == "5f1a00000000000000000001" && it.s("reference_id") == "it-m2" }.isNotEmpty() }
    }
}
