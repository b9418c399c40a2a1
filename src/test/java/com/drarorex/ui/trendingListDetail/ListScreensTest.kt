/*
 * Runs list screens under Robolectric against the in-memory backend that TestBackend.start
 * returns, with Screens.signIn called before each test. Each test opens a screen by its number
 * with a Bundle of extras and waits until seeded titles are shown. It then clicks controls and
 * checks the backend tables (likes, list_bookmarks, lists) or the screen's own text.
 * TestBackend.idle pauses separate one click from the next.
 */
package com.drarorex.ui.trendingListDetail

import android.os.Bundle
import backend.BackendServer
import backend.s
import com.drarorex.R
import com.drarorex.TestBackend
import com.drarorex.Screens
import com.drarorex.Screens.open
import com.drarorex.Screens.until
import com.drarorex.Screens.untilShown
import android.app.AlertDialog
import android.view.View
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import com.drarorex.dialog.rateScreenDialogs.UserListOptionsDialog
import com.google.gson.JsonObject
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowAlertDialog

/** The list screens as NavigationActivity opens them, signed in as Ada. */
@RunWith(RobolectricTestRunner::class)
class ListScreensTest {
    /**
     * The server handle that test bodies read with rows and seed through table(...).add.
     */
    private lateinit var backend: BackendServer

    @Before
    fun setUp() {
        backend = TestBackend.start()
        Screens.signIn()
    }

    @Test
    fun anEditorialListShowsItsItemsAndCanBeLikedAndSaved() {
        val screen = open(142, Bundle().apply { putString("_id", "ls-2"); putInt("category", 1); putString("POST_NAME", "Space on Screen") })
        untilShown(screen, "Orbit Nine")
        screen.findViewById<View>(R.id.iv_heart_like_two)!!.performClick()
        // The condition looks for a likes row that ties ls-2 to Ada, and it is handed to until
        // rather than asserted once right after the click.
        until { backend.rows("likes") { it.s("activity_id") == "ls-2" && it.s("user_id") == ada }.isNotEmpty() }
        TestBackend.idle(1500)
        screen.findViewById<View>(R.id.layout_saveBookmark_two)!!.performClick()
        until { backend.rows("list_bookmarks") { it.s("list_id") == "ls-2" && it.s("user_id") == ada }.isNotEmpty() }
    }

    @Test
    fun unlikingAnEditorialListShowsAtOnceSoItCanBeLikedAgainAndSavingShowsSaved() {
        // A like by Ada on ls-2 is added before the screen opens, so the screen starts liked and
        // the first heart click is an unlike.
        backend.table("likes").add(JsonObject().apply {
            addProperty("_id", "lk-9"); addProperty("user_id", ada); addProperty("activity_id", "ls-2"); addProperty("activity_type", 4)
        })
        val screen = open(142, Bundle().apply { putString("_id", "ls-2"); putInt("category", 1); putString("POST_NAME", "Space on Screen") })
        untilShown(screen, "Orbit Nine")
        // A lambda rather than a value, so each call reads the likes table as it is at that
        // moment.
        val mine = { backend.rows("likes") { it.s("activity_id") == "ls-2" && it.s("user_id") == ada } }
        screen.findViewById<View>(R.id.iv_heart_like_two)!!.performClick()
        until { mine().isEmpty() }
        // The count is checked as soon as Ada's row is gone, with no further wait, and it must
        // read 1.
        assertEquals("1", screen.findViewById<TextView>(R.id.txt_like_count)!!.text.toString())
        TestBackend.idle(1500)
        screen.findViewById<View>(R.id.iv_heart_like_two)!!.performClick()
        until { mine().isNotEmpty() }
        TestBackend.idle(1500)
        screen.findViewById<View>(R.id.layout_saveBookmark_two)!!.performClick()
        // Saving is confirmed by the label text matching R.string.saved, not by a backend row.
        until { screen.findViewById<TextView>(R.id.txtSaveBookmark)!!.text.toString() == screen.getString(R.string.saved) }
    }

    /**
     * The user id that row filters here compare against; myList also passes it as the list's
     * user_id.
     */
    private val ada = "5f1a00000000000000000001"

    /**
     * The cast is needed because option looks up dialogs through supportFragmentManager.
     */
    private fun myList(): FragmentActivity = open(146, Bundle().apply {
        putString("_id", "ls-1"); putInt("category", 1); putString("POST_NAME", "Rainy Sundays"); putString("user_id", ada)
    }) as FragmentActivity

    /**
     * Opens the options menu with img_options, finds the UserListOptionsDialog by its tag and
     * clicks the view with the given id inside it. The idle pauses come before each lookup, and
     * the cast throws if no fragment carries that tag.
     */
    private fun option(screen: FragmentActivity, id: Int) {
        TestBackend.idle(1000)
        screen.findViewById<View>(R.id.img_options)!!.performClick()
        TestBackend.idle(500)
        val options = screen.supportFragmentManager.findFragmentByTag(UserListOptionsDialog::class.java.name) as DialogFragment
        options.requireView().findViewById<View>(id)!!.performClick()
        TestBackend.idle(500)
    }

    @Test
    fun deletingMyListAsksFirstThenRemovesIt() {
        val screen = myList()
        untilShown(screen, "The Long Harbour")
        option(screen, R.id.txt_delete_list)
        // Robolectric's ShadowAlertDialog keeps the latest dialog shown, so pressing its positive
        // button confirms the delete that the option asked about.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        until { backend.rows("lists") { it.s("_id") == "ls-1" }.isEmpty() }
    }

    @Test
    fun theTrendingListOfACategoryShowsItsItems() {
        // Only the category extra is passed, and both titles must appear.
        val screen = open(112, Bundle().apply { putInt("category", 5) })
        untilShown(screen, "Slurp-worthy Noodles", "Noodle Yard")
    }
}
