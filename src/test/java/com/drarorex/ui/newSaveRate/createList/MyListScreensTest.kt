/*
 * Exercises the my-list screens against the test backend: making a list from the list-type choice,
 * renaming it and removing its items, deleting, liking and sharing it, commenting on it, and
 * commenting on a second list. Screens open by fragment type through Screens.open, and taps go
 * through tap, which idles the backend after each click so the call it starts can answer. myList,
 * option, editMyList and myListFromProfile build the shared starting points. Results are read from
 * the backend's lists, likes and list_shouts tables and polled with until, since writes trail the
 * screens.
 */
package com.drarorex.ui.newSaveRate.createList

import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import backend.BackendServer
import backend.s
import com.drarorex.R
import com.drarorex.Screens
import com.drarorex.Screens.row
import com.drarorex.Screens.open
import com.drarorex.Screens.shown
import com.drarorex.Screens.texts
import com.drarorex.TestBackend
import com.drarorex.data.trendingListDetail.TrendingListDetailRequest
import com.drarorex.data.trendingListDetail.TrendingListDetailResponse
import com.drarorex.dialog.rateScreenDialogs.RateScreenCategoryChoiceDialog
import com.drarorex.dialog.rateScreenDialogs.UserListOptionsDialog
import com.drarorex.ui.library.LibraryFragment
import com.drarorex.ui.trendingListDetail.CommentAdminListFragment
import com.drarorex.ui.trendingListDetail.TrendingListDetailModel
import com.drarorex.ui.trendingListDetail.listcreate.CommentCreateUserAdminListFragment
import com.drarorex.ui.trendingListDetail.listcreate.NewCreateUserAdminListFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog

/** Making, editing and sharing my lists and commenting on a list, from the screens the app opens for them, as Ada. */
@RunWith(RobolectricTestRunner::class)
class MyListScreensTest {
    private lateinit var backend: BackendServer
    /**
     * Ada's user id: the owner passed to the list screens and the user_id expected on stored
     * lists, likes and comments.
     */
    private val ada = "5f1a00000000000000000001"

    @Before
    fun setUp() {
        backend = TestBackend.start()
        Screens.signIn()
        Screens.freshClicks()
    }

    /**
     * Clicks, then idles the backend for 800 ms so the request the click starts can finish before
     * the next step; the confirmation button and the Saved-tab taps elsewhere are clicked directly
     * instead.
     */
    private fun tap(v: View) { v.performClick(); TestBackend.idle(800) }

    /**
     * Fragment type 146 with list ls-1, category 1, its name and owner opens my list; it is
     * returned only once its item "The Long Harbour" is drawn, so later taps act on a loaded list.
     */
    private fun myList(): FragmentActivity = open(146, Bundle().apply {
        putString("_id", "ls-1"); putInt("category", 1); putString("POST_NAME", "Rainy Sundays"); putString("user_id", ada)
    }).also { Screens.until("my list") { texts(it.window.decorView).contains("The Long Harbour") } }

    /** The options sheet of my list, and the option [id] on it. */
    private fun option(screen: FragmentActivity, id: Int) {
        // The options sheet is found by its class-name tag after tap's idle has let it show;
        // requireView fails if it has not.
        tap(screen.findViewById<View>(R.id.img_options)!!)
        val options = screen.supportFragmentManager.findFragmentByTag(UserListOptionsDialog::class.java.name) as DialogFragment
        tap(options.requireView().findViewById<View>(id)!!)
    }

    /** The row of the list that shows text, once it is listed. */
    private fun RecyclerView.rowWith(text: String): View {
        // Polls over all rows until one shows the text, treating a missing adapter as zero rows,
        // then scans again and returns the first matching row.
        Screens.until("\"$text\" listed") { (0 until (adapter?.itemCount ?: 0)).any { texts(row(it)).contains(text) } }
        return (0 until adapter!!.itemCount).map { row(it) }.first { texts(it).contains(text) }
    }

    /** My list (after the create-list entry) as my profile opens it, once its owner is known. */
    private fun myListFromProfile(): Pair<FragmentActivity, View> {
        // Fragment type 103 with Ada's id opens her profile; more than one item in its list means
        // at least one list beyond row 0.
        val screen = open(103) { putExtra("_id", ada) }
        val lists = screen.shown<LibraryFragment>().findViewById<RecyclerView>(R.id.recyclerViewUserList)!!
        Screens.until("my list on my profile") { (lists.adapter?.itemCount ?: 0) > 1 }
        // Row 1 is scrolled into layout first so it exists as a view to tap.
        lists.scrollToPosition(1)
        tap(lists.row(1))
        val list = screen.shown<NewCreateUserAdminListFragment>()
        // endsWith accepts any text before the owner's name on that line.
        Screens.until("the list's owner") { texts(list).any { it.endsWith("Ada Lind") } }
        return screen to list
    }

    /**
     * Opens my list, taps the edit option, and returns the activity with the edit form, the same
     * form used when creating a list.
     */
    private fun editMyList(): Pair<FragmentActivity, View> = myList().run { option(this, R.id.txt_edit_list); this to shown<CreateListAddItemFragment>() }

    @Test
    fun aListMadeFromTheProfilesListTypeChoiceHoldsTheSearchedItemAndTheChosenCover() {
        val screen = open(146, Bundle().apply { putString("_id", "ls-1"); putInt("category", 1); putString("user_id", ada) })
        // The choice dialog is shown directly on a screen opened for ls-1 with the arguments false
        // and "Profile"; its movies option leads to an empty create form.
        RateScreenCategoryChoiceDialog.newInstance(false, "Profile").show(screen.supportFragmentManager, "choice")
        TestBackend.idle(500)
        tap((screen.supportFragmentManager.findFragmentByTag("choice") as DialogFragment).requireView().findViewById(R.id.txt_movies)!!)
        var form = screen.shown<CreateListAddItemFragment>()
        // Row 0 of the form's list opens the search; the first found row is tapped and tvNext
        // returns to the form.
        tap(form.findViewById<RecyclerView>(R.id.rv)!!.row(0))
        val search = screen.shown<AddItemWithSearchFragment>()
        search.findViewById<EditText>(R.id.edt_search_view)!!.setText("orbit")
        val found = search.findViewById<RecyclerView>(R.id.rv)!!
        Screens.until("Orbit Nine found") { texts(found.row(0)).any { it.startsWith("Orbit Nine") } }
        tap(found.row(0))
        tap(search.findViewById<View>(R.id.tvNext)!!)

        form = screen.shown<CreateListAddItemFragment>()
        // Two rows after one item is added: the item and the row that opens the search. Next stays
        // disabled while the name is empty.
        assertEquals(2, form.findViewById<RecyclerView>(R.id.rv)!!.adapter!!.itemCount)
        assertFalse(form.findViewById<View>(R.id.tvNext)!!.isEnabled)
        form.findViewById<EditText>(R.id.edt_favourites)!!.setText("Space nights")
        tap(form.findViewById<View>(R.id.tvNext)!!)
        val cover = screen.shown<ChooseCoverPhotoFragment>()
        // The list is made only after a cover is picked (row 1) and the cover step's next is
        // tapped.
        tap(cover.findViewById<RecyclerView>(R.id.rv)!!.row(1))
        tap(cover.findViewById<View>(R.id.tv_next)!!)
        Screens.until("the list made") { backend.rows("lists") { it.s("title") == "Space nights" }.isNotEmpty() }
        val made = backend.rows("lists") { it.s("title") == "Space nights" }.single()
        // The stored list holds only the searched item's id, with Ada as owner.
        assertEquals("[\"it-m2\"]", made.get("items").toString())
        assertEquals(ada, made.s("user_id"))
    }

    @Test
    fun editingMyListRenamesIt() {
        val (_, form) = editMyList()
        val name = form.findViewById<EditText>(R.id.edt_favourites)!!
        // The edit form opens prefilled with the list's current name.
        assertEquals("Rainy Sundays", name.text.toString())
        name.setText("Rainy Saturdays")
        tap(form.findViewById<View>(R.id.tvNext)!!)
        Screens.until("the list renamed") { backend.rows("lists") { it.s("_id") == "ls-1" }.single().s("title") == "Rainy Saturdays" }
    }

    @Test
    fun editingRefusesANameWithDigitsAndCannotBeDoneWithoutItems() {
        val (screen, form) = editMyList()
        // A name with a digit is refused with a message, and the stored title stays as it was.
        form.findViewById<EditText>(R.id.edt_favourites)!!.setText("Rainy 2")
        tap(form.findViewById<View>(R.id.tvNext)!!)
        assertEquals("Please use letters only.", Screens.message(screen))
        assertEquals("Rainy Sundays", backend.rows("lists") { it.s("_id") == "ls-1" }.single().s("title"))

        val items = form.findViewById<RecyclerView>(R.id.rv)!!
        // ls-1 opens with two items plus the add row, so crossing out row 1 twice leaves only the
        // add row, and next is then disabled.
        repeat(2) { tap(items.row(1).findViewById(R.id.iv_cross)!!) }
        assertEquals(1, items.adapter!!.itemCount)
        assertFalse(form.findViewById<View>(R.id.tvNext)!!.isEnabled)
    }

    @Test
    fun myListOpenedFromMyProfileOffersItsOptionsAndIsDeletedFromThem() {
        val (screen, list) = myListFromProfile()
        tap(list.findViewById(R.id.img_options)!!)
        val options = screen.supportFragmentManager.findFragmentByTag(UserListOptionsDialog::class.java.name) as DialogFragment
        tap(options.requireView().findViewById(R.id.txt_delete_list)!!)
        // Deleting asks for confirmation in an alert dialog; its positive button is clicked
        // directly before the list's removal is polled.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        Screens.until("the list deleted") { backend.rows("lists") { it.s("_id") == "ls-1" }.isEmpty() }
    }

    @Test
    fun likingMyListCountsTheLikeAndASecondTapTakesItBack() {
        val (_, list) = myListFromProfile()
        // Both checks are lambdas, so each poll reads the backend rows and the count text again.
        val liked = { backend.rows("likes") { it.s("activity_id") == "ls-1" && it.s("user_id") == ada }.isNotEmpty() }
        val count = { list.findViewById<TextView>(R.id.txt_like_count)!!.text.toString() }
        tap(list.findViewById(R.id.iv_heart_like_two)!!)
        // A like shows as count "1"; once it is taken back, the count text is empty rather than
        // "0".
        Screens.until("the like shown") { liked() && count() == "1" }
        // Idles 1500 ms, longer than tap's own 800 ms, before the second tap.
        TestBackend.idle(1500)
        tap(list.findViewById(R.id.iv_heart_like_two)!!)
        Screens.until("the like taken back") { !liked() && count() == "" }
    }

    @Test
    fun theLikeControlOfACommentOnMyListLikesIt() {
        val (screen, list) = myListFromProfile()
        tap(list.findViewById(R.id.txt_comment)!!)
        // Exactly one comment fragment must exist among all fragments of the screen.
        val comments = Screens.fragments(screen.supportFragmentManager).filterIsInstance<CommentCreateUserAdminListFragment>().single().requireView()
        comments.findViewById<EditText>(R.id.edittext_reply)!!.setText("Rain again")
        TestBackend.idle(1100)
        tap(comments.findViewById(R.id.imageView_reply)!!)
        Screens.until("the comment stored") { backend.rows("list_shouts") { it.s("list_id") == "ls-1" }.isNotEmpty() }
        // The stored comment's _id is the activity_id the like row must carry, and Ada must be its
        // only liker.
        val id = backend.rows("list_shouts") { it.s("list_id") == "ls-1" }.single().s("_id")
        tap(comments.findViewById<RecyclerView>(R.id.recycleViewComment)!!.rowWith("Rain again").findViewById(R.id.like_button_layout)!!)
        Screens.until("the like") { backend.rows("likes") { it.s("activity_id") == id }.map { it.s("user_id") } == listOf(ada) }
    }

    @Test
    fun sharingMyListHandsItsLinkToTheShareSheet() {
        val screen = myList()
        option(screen, R.id.txt_share_list)
        // peekNextStartedActivity polls without consuming the intent, which nextStartedActivity
        // then takes.
        Screens.until("the share sheet") { shadowOf(screen).peekNextStartedActivity() != null }
        val chooser = shadowOf(screen).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        val send = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        val text = send.getStringExtra(Intent.EXTRA_TEXT)!!
        // The shared text must start with the fixed share phrase and list name and end with the
        // list id; what lies between is not checked.
        assertTrue(text, text.startsWith("Check out Rainy Sundays on Drarorex! ") && text.endsWith("/ls-1"))
    }

    @Test
    fun aCommentOnAListIsSentAndShownAmongItsComments() {
        // Fragment type 142 with list ls-2 opens that list's detail, with no user_id passed.
        val screen = open(142, Bundle().apply { putString("_id", "ls-2"); putInt("category", 1); putString("POST_NAME", "Space on Screen") })
        Screens.until("the list") { texts(screen.window.decorView).contains("Orbit Nine") }
        tap(screen.findViewById<View>(R.id.txt_comment)!!)
        // The comment fragment sits in a child fragment manager, so every top-level fragment's
        // children are searched.
        val comments = screen.supportFragmentManager.fragments.flatMap { it.childFragmentManager.fragments }
            .filterIsInstance<CommentAdminListFragment>().single().requireView()
        val shown = comments.findViewById<RecyclerView>(R.id.recycleViewComment)!!
        // Reads the texts of all current rows on every call, so each poll sees new comments.
        fun shownTexts() = (0 until (shown.adapter?.itemCount ?: 0)).flatMap { texts(shown.row(it)) }
        Screens.until("the earlier comment") { shownTexts().contains("Orbit Nine first, always.") }
        comments.findViewById<EditText>(R.id.edittext_reply)!!.setText("Great picks")
        tap(comments.findViewById<View>(R.id.imageView_reply)!!)
        Screens.until("the comment stored") { backend.rows("list_shouts") { it.s("list_id") == "ls-2" && it.s("user_id") == ada }.isNotEmpty() }
        // The sent comment must be stored with Ada as author and also appear among the shown
        // comments.
        Screens.until("the comment shown") { shownTexts().contains("Great picks") }
    }

    @Test
    fun editingAListHandedItsItemsShowsThemAndKeepsThem() {
        val screen = myList()
        // Loads ls-1's items through TrendingListDetailModel and awaits its response, then adds an
        // edit form to the container with those items passed in.
        val detail = TrendingListDetailModel().apply { trendingListDetail(TrendingListDetailRequest(listId = "ls-1", page = 1), false, false) }
        val items = (TestBackend.await(detail.mInfoResponse) as TrendingListDetailResponse).data!!.listData!!
        screen.supportFragmentManager.beginTransaction()
            .add(R.id.container, CreateListAddItemFragment.newInstance("ls-1", ada, "Rainy Sundays", "", ArrayList(items))).commitNow()
        val form = screen.shown<CreateListAddItemFragment>()
        // Three rows: the two passed items plus the add row.
        assertEquals(3, form.findViewById<RecyclerView>(R.id.rv)!!.adapter!!.itemCount)
        form.findViewById<EditText>(R.id.edt_favourites)!!.setText("Rainy Saturdays")
        tap(form.findViewById(R.id.tvNext)!!)
        Screens.until("the list renamed") { backend.rows("lists") { it.s("_id") == "ls-1" }.single().s("title") == "Rainy Saturdays" }
        // After the rename, the stored items must still be the two passed ids, in order.
        assertEquals("[\"it-m1\",\"it-m2\"]", backend.rows("lists") { it.s("_id") == "ls-1" }.single().get("items").toString())
    }
}
