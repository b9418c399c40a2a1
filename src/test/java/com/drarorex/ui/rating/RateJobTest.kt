/*
 * Robolectric tests built on DetailsScreen, whose details, click, dialog, shown and rows helpers
 * and ada id they call, covering rating items from a details screen and reading the backend's
 * ratings rows. rateDialog taps a button and returns the dialog's view; slide and submit then act
 * on that view, in the order open, slide, submit. The last three tests build NavigationActivity
 * themselves with fragment_type 101 and a data bundle. They cover a rate page surviving
 * recreation, the pager's tabs, and a dialog that closes while the app goes to the background.
 */
package com.drarorex.ui.rating

import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.drarorex.R
import com.drarorex.Screens
import com.drarorex.TestBackend
import com.drarorex.activities.NavigationActivity
import com.drarorex.dialog.ShowRatingDialog
import com.drarorex.ui.categoryDetails.DetailsScreen
import com.drarorex.ui.newSaveRate.rateSection.rateScreens.FoodMapRateFragment
import com.drarorex.ui.newSaveRate.rateSection.rateScreens.RateScreenFragment
import com.drarorex.ui.newSaveRate.rateSection.rateScreens.RateScreenPagerFragment
import com.drarorex.utils.Category
import com.drarorex.utils.Utils
import com.google.android.material.tabs.TabLayout
import com.warkiz.widget.IndicatorSeekBar
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowDialog

/** Rating an item from its details screen: the rate button, the edit button and the dialog's delete. */
class RateJobTest : DetailsScreen() {
    /**
     * Taps the view with id open on the activity and returns what dialog<ShowRatingDialog>()
     * gives. The tests use that as the dialog's root view.
     */
    private fun FragmentActivity.rateDialog(open: Int): View { click(open); return dialog<ShowRatingDialog>() }

    /** Moves the slider as the user does with the arrow keys, one step a press. */
    private fun View.slide(steps: Int) = findViewById<IndicatorSeekBar>(R.id.ratingSeekBar)!!.run {
        // Positive steps press right and negative steps press left.
        val key = if (steps > 0) KeyEvent.KEYCODE_DPAD_RIGHT else KeyEvent.KEYCODE_DPAD_LEFT
        // Math.abs gives the number of presses, so slide(-2) presses left twice and slide(0)
        // presses nothing.
        repeat(Math.abs(steps)) { onKeyDown(key, KeyEvent(KeyEvent.ACTION_DOWN, key)) }
    }

    private fun View.submit(review: String) {
        findViewById<EditText>(R.id.edittext_review)!!.setText(review)
        // Waits 1.1 s after typing before tapping, then 3 s after the tap, before the ratings rows
        // are read.
        TestBackend.idle(1100)
        findViewById<View>(R.id.btn_rate)!!.performClick()
        TestBackend.idle(3000)
    }

    /**
     * Returns Ada's row for the item, or null if she has none. It takes the first match without
     * checking for more.
     */
    private fun ada(item: String) = rows("ratings").firstOrNull { it["reference_id"].asString == item && it["user_id"].asString == ada }

    @Test
    fun aNewRatingIsStoredAndShownAsOwnRating() {
        val screen = details("it-m2", 1)
        // Eight right presses on a new rating store 8, so a new dialog's slider starts where eight
        // steps reach 8.
        screen.rateDialog(R.id.layout_rate).apply { slide(8) }.submit("Tense and clever.")
        val row = ada("it-m2")!!
        assertEquals(8, row["rating"].asInt)
        assertEquals("Tense and clever.", row["review"].asString)
        assertTrue(screen.shown().contains("Tense and clever."))
        assertEquals("8", screen.findViewById<TextView>(R.id.txtEditCount)!!.text.toString())
        // Today's date in the form d MMM, yyyy with the default locale, so this check depends on
        // the day the test runs.
        assertTrue(screen.shown().contains(java.text.SimpleDateFormat("d MMM, yyyy").format(java.util.Date())))
    }

    @Test
    fun editingARatingOpensItFilledAndStoresTheChange() {
        val screen = details("it-m1", 1)
        // The edit dialog opens from layout_saveBookmark, on an item Ada has already rated.
        val dialog = screen.rateDialog(R.id.layout_saveBookmark)
        assertEquals("Quiet and devastating.", dialog.findViewById<EditText>(R.id.edittext_review)!!.text.toString())
        // Two left presses must store 7, so the seeded rating of it-m1 sits two steps above that.
        dialog.apply { slide(-2) }.submit("Less so the second time.")
        val row = ada("it-m1")!!
        assertEquals(7, row["rating"].asInt)
        assertEquals("Less so the second time.", row["review"].asString)
        assertTrue(screen.shown().contains("Less so the second time."))
    }

    @Test
    fun aDeletedRatingLeavesTheItemUnrated() {
        val screen = details("it-m1", 1)
        screen.rateDialog(R.id.layout_saveBookmark).findViewById<View>(R.id.img_delete_review)!!.performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        TestBackend.idle(3000)
        assertEquals(null, ada("it-m1"))
        assertFalse(screen.shown().contains("Quiet and devastating."))
        // With no rating of her own, the rate button is visible again.
        assertEquals(View.VISIBLE, screen.findViewById<View>(R.id.layout_rate)!!.visibility)
    }

    /** A rating page for books, as the rate screen's pager holds it, comes back for books when the phone turns. */
    @Test
    fun aRatePageKeepsItsCategoryWhenThePhoneTurns() {
        // fragment_type 101 with referenceId and category 1 in the data bundle opens the activity
        // the rate fragment is added to.
        val c = Robolectric.buildActivity(NavigationActivity::class.java, Intent(RuntimeEnvironment.getApplication(), NavigationActivity::class.java)
            .putExtra("fragment_type", 101).putExtra("data", Bundle().apply { putString("referenceId", "it-m1"); putInt("category", 1) })).setup()
        // The fragment gets the books category integer through its constructor and a tag, so the
        // recreated activity can find it.
        c.get().supportFragmentManager.beginTransaction().add(android.R.id.content, RateScreenFragment(Utils.getCategoryInteger(Category.BOOK)), "rate").commitNow()
        // Recreation restores the tagged fragment without calling that constructor, so the books
        // heading proves the category was kept some other way.
        val turned = c.recreate().get()
        TestBackend.idle(1500)
        assertEquals("Books you might have read", turned.supportFragmentManager.findFragmentByTag("rate")!!.requireView().findViewById<TextView>(R.id.txt_top_rate)!!.text.toString())
    }

    /** The rate screen has a tab and a page for each category, opens on the movies page, and its food and drink tab shows the restaurants page. */
    @Test
    fun theRateScreenHasATabAndAPageForEachCategory() {
        val c = Robolectric.buildActivity(NavigationActivity::class.java, Intent(RuntimeEnvironment.getApplication(), NavigationActivity::class.java)
            .putExtra("fragment_type", 101).putExtra("data", Bundle().apply { putString("referenceId", "it-m1"); putInt("category", 1) })).setup()
        c.get().supportFragmentManager.beginTransaction().add(android.R.id.content, RateScreenPagerFragment(), "rate").commitNow()
        TestBackend.idle(1500)
        // There are five tabs, and index 4, the last one, is food and drink.
        assertEquals(5, c.get().findViewById<TabLayout>(R.id.tab_layout_explore)!!.tabCount)
        assertTrue(c.get().shown().contains("Movies you might have seen"))
        c.get().findViewById<TabLayout>(R.id.tab_layout_explore)!!.getTabAt(4)!!.select()
        TestBackend.idle(1500)
        assertTrue(Screens.fragments(c.get().supportFragmentManager).any { it is FoodMapRateFragment && it.view?.isShown == true })
    }

    /** The rating dialog closed by a tap outside it, then the app left before it has slid away: it closes in the background. */
    @Test
    fun aRatingDialogClosedAsTheAppIsLeftCloses() {
        val c = Robolectric.buildActivity(NavigationActivity::class.java, Intent(RuntimeEnvironment.getApplication(), NavigationActivity::class.java)
            .putExtra("fragment_type", 101).putExtra("data", Bundle().apply { putString("referenceId", "it-m2"); putInt("category", 1) })).setup()
        TestBackend.idle(3000)
        // A tap on outer_space starts the dialog closing, and pause and stop follow before it has
        // finished.
        c.get().rateDialog(R.id.layout_rate).findViewById<View>(R.id.outer_space)!!.performClick()
        c.pause().stop()
        TestBackend.idle(1000)
        // After a second in the background, no ShowRatingDialog is left in the fragment manager.
        assertTrue(c.get().supportFragmentManager.fragments.none { it is ShowRatingDialog })
    }
}
