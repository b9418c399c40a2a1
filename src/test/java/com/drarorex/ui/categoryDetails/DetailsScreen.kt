/*
 * Provides a shared base for Robolectric tests of the item details screens, together with the test
 * classes built on it. Each test starts the test backend and stores a token in preferences. It
 * then launches NavigationActivity with an intent naming a screen type plus the item's id and
 * category, and idles so the backend can answer. Helpers walk the view tree for shown text and
 * list rows, open the ratings tab and dialogs, and read the backend's tables so a test can check
 * what an action stored.
 */
package com.drarorex.ui.categoryDetails

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import backend.BackendServer
import com.drarorex.R
import com.drarorex.Screens
import com.drarorex.TestBackend
import com.drarorex.activities.NavigationActivity
import com.drarorex.api.service.ApiHelper
import com.drarorex.ui.NavigationManager
import com.drarorex.utils.Utils
import com.drarorex.utils.saveValue
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import unnamed.Preferences

/** The item details screens as NavigationActivity opens them; each job is a class of its own (one app start each). */
@RunWith(RobolectricTestRunner::class)
abstract class DetailsScreen {
    /**
     * Fresh for each test from TestBackend.start(); rows() and likers() read its tables to check
     * what the app stored.
     */
    protected lateinit var backend: BackendServer
    /**
     * The id that backend rows carry for the user behind the tok-ada token; tests compare user_id
     * columns against it.
     */
    protected val ada = "5f1a00000000000000000001"

    @Before
    fun setUp() {
        backend = TestBackend.start()
        // Preferences must be initialised on the application before the token can be saved into
        // them.
        Preferences.initPreferences(RuntimeEnvironment.getApplication())
        Preferences.prefs?.saveValue("token", "tok-ada")
        // A token set directly on the interceptor, as other tests do, is cleared here so it does
        // not carry into this test.
        ApiHelper.getHeaderInterceptor().setTokenNull()
        // singleClick keeps its last time across tests while the clock starts again.
        Utils::class.java.getDeclaredField("mLastClickTime").apply { isAccessible = true }.setLong(Utils, 0L)
    }

    /**
     * Runs the activity through setup() (create, start, resume), then idles the backend for 3000
     * ms so the screen's first requests are answered before the test reads it.
     */
    protected fun start(intent: Intent): FragmentActivity =
        Robolectric.buildActivity(NavigationActivity::class.java, intent).setup().get().also { TestBackend.idle(3000) }

    /**
     * Categories 5 and above open fragment type 102 and lower ones open 101. For example,
     * details("it-r1", 5) gets 102 and details("it-m1", 1) gets 101. The id and category travel in
     * a "data" bundle as referenceId and category.
     */
    protected fun details(id: String, category: Int): FragmentActivity = start(
        Intent(RuntimeEnvironment.getApplication(), NavigationActivity::class.java).putExtra("fragment_type", if (category >= 5) 102 else 101)
            .putExtra("data", Bundle().apply { putString("referenceId", id); putInt("category", category) }))

    /**
     * Gives a depth-first, pre-order list of v and all its descendants. A null view gives an empty
     * list, and a view that is not a group gives just itself.
     */
    protected fun all(v: View?): List<View> = listOfNotNull(v) + ((v as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { all(g.getChildAt(it)) } } ?: emptyList())

    /**
     * Keeps only TextViews that are shown (visible, with every ancestor visible) and whose text is
     * not blank, so hidden or empty labels never match an assertion.
     */
    protected fun texts(v: View?): List<String> = all(v).filterIsInstance<TextView>().filter { it.isShown }.mapNotNull { it.text?.toString()?.takeIf(String::isNotBlank) }

    protected fun FragmentActivity.shown(): List<String> = texts(window.decorView)

    /** The list row (a RecyclerView's child) that shows text. */
    protected fun FragmentActivity.row(text: String): View = row(window.decorView, text)

    /**
     * Finds the first TextView whose text equals text exactly, then climbs parents until the
     * parent is a RecyclerView. first() throws if no view matches, and the text must sit inside a
     * RecyclerView row for the climb to end.
     */
    protected fun row(within: View, text: String): View =
        all(within).filterIsInstance<TextView>().first { it.text?.toString() == text }.let { var v: View = it; while ((v.parent as View) !is RecyclerView) v = v.parent as View; v }

    /** The row of this list that shows text, once it is listed (the list laid out as on a screen). */
    protected fun RecyclerView.rowOf(text: String): View {
        // Each poll calls Screens' row(0) on this list before searching its views for the exact
        // text; until keeps polling under the given label.
        Screens.until("\"$text\" listed") { with(Screens) { row(0) }; all(this).any { (it as? TextView)?.text?.toString() == text } }
        return row(this, text)
    }

    /** The item's ratings tab, opened. */
    protected fun FragmentActivity.ratings(): RecyclerView {
        // The ratings tab is a child fragment of a top-level fragment, so the search flattens each
        // fragment's child fragments. single() fails unless exactly one RatingListFragment is
        // found.
        click(R.id.text_new_rating)
        return supportFragmentManager.fragments.flatMap { it.childFragmentManager.fragments }.filterIsInstance<com.drarorex.ui.categoryDetails.ratingTab.RatingListFragment>()
            .single().requireView().findViewById(R.id.recycler_view)!!
    }

    /**
     * Returns the user ids of the likes rows whose activity_id is id, in table order; an empty
     * list means no one likes it.
     */
    protected fun likers(id: String) = rows("likes").filter { it["activity_id"].asString == id }.map { it["user_id"].asString }

    protected inline fun <reified T : DialogFragment> FragmentActivity.dialog(): View {
        // Idles 1500 ms so a dialog shown by a preceding click is committed. last() takes the most
        // recently added fragment of type T.
        TestBackend.idle(1500)
        return supportFragmentManager.fragments.filterIsInstance<T>().last().requireView()
    }

    /**
     * Each click idles 1500 ms so the request or dialog it triggers is handled before the next
     * step.
     */
    protected fun FragmentActivity.click(id: Int) { findViewById<View>(id)!!.performClick(); TestBackend.idle(1500) }

    /**
     * Returns each row of the named backend table as a JsonObject, read at call time, so the rows
     * reflect what the app has written so far.
     */
    protected fun rows(table: String) = backend.table(table).map { it.asJsonObject }

}

class MovieDetailsJobTest : DetailsScreen() {
    @Test
    fun aMoviesDetailsShowItsTitleItsReviewsAndItsBuzz() {
        val shown = details("it-m1", 1).shown()
        assertTrue(shown.containsAll(listOf("The Long Harbour", "Quiet and devastating.", "2 Nov, 2026", "Screening at the Arsenal on Friday!")))
    }
}

class ActorDeepDiveJobTest : DetailsScreen() {
    @Test
    fun anActorsDeepDiveListsTheirFilmography() {
        val from = details("it-m1", 1)
        NavigationManager.goToActorDeepDive(101, "", "Ines Kade", "The Long Harbour", true, from)
        // goToActorDeepDive starts a new activity; Robolectric records its intent, and start()
        // launches that intent as its own screen.
        val next = shadowOf(from).nextStartedActivity
        assertEquals(160, next.getIntExtra("fragment_type", 0))
        val shown = start(next).shown()
        assertTrue(shown.containsAll(listOf("Ines Kade", "The Long Harbour")))
    }

    @Test
    fun anActorsFilmographyShowsTheStreamingServicesTheServerSends() {
        val from = details("it-m1", 1)
        NavigationManager.goToActorDeepDive(101, "", "Ines Kade", "The Long Harbour", true, from)
        val tiles = start(shadowOf(from).nextStartedActivity).findViewById<RecyclerView>(R.id.recycler_streaming_actor_deep_dive)!!
        // Three tiles are expected, one per streaming service the backend sends for the actor.
        assertEquals(3, tiles.adapter!!.itemCount)
    }
}

class ShareItemJobTest : DetailsScreen() {
    @Test
    fun sharingAnItemSharesItsLink() {
        val screen = details("it-m1", 1)
        screen.click(R.id.img_share)
        val chooser = shadowOf(screen).nextStartedActivity
        // The share goes through a chooser, so the text lives on the wrapped intent under
        // EXTRA_INTENT, and the link ends with the item's id.
        val text = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.getStringExtra(Intent.EXTRA_TEXT)!!
        assertTrue(text, text.endsWith("https://app.example/post/1/it-m1"))
    }
}

class PostBuzzJobTest : DetailsScreen() {
    @Test
    fun aBuzzPostedFromTheOptionsMenuIsStored() {
        val screen = details("it-m2", 1)
        screen.click(R.id.img_options_background)
        // dialog<T>() idles before looking, so the options dialog exists before its buzz entry is
        // tapped.
        screen.dialog<com.drarorex.dialog.rateScreenDialogs.MSBDetailUserListOptionsDialog>().findViewById<View>(R.id.txt_buzz)!!.performClick()
        val buzz = screen.dialog<com.drarorex.dialog.buzzDialog.ShowBuzzDialog>()
        buzz.findViewById<EditText>(R.id.edittext_buzz_review)!!.setText("Out on Friday!")
        TestBackend.idle(1100)
        buzz.findViewById<View>(R.id.btn_buzz)!!.performClick()
        TestBackend.idle(3000)
        assertTrue(rows("shouts").any { it["reference_id"].asString == "it-m2" && it["user_id"].asString == ada && it["shout"].asString == "Out on Friday!" })
    }
}

class CommentOnBuzzJobTest : DetailsScreen() {
    @Test
    fun aCommentOnABuzzIsPostedToThatBuzz() {
        val screen = details("it-m1", 1)
        // row() climbs from the buzz text to its list row, and the comment count in that same row
        // opens the reply dialog.
        screen.row("Screening at the Arsenal on Friday!").findViewById<View>(R.id.txt_comments_count)!!.performClick()
        val reply = screen.dialog<com.drarorex.dialog.ReplyOnReviewDialog>()
        reply.findViewById<EditText>(R.id.edittext_reply)!!.setText("See you there")
        TestBackend.idle(1100)
        reply.findViewById<View>(R.id.imageView_reply)!!.performClick()
        TestBackend.idle(3000)
        assertTrue(rows("comments").any { it["parent"].asString == "sh-1" && it["comment"].asString == "See you there" && it["user_id"].asString == ada })
    }
}

class DetailsGuestAndBlankCommentTest : DetailsScreen() {
    @Test
    fun guestsAreSentToLoginAndABlankCommentIsNotPosted() {
        // USER_TYPE 1 with is_logged_in false makes the comment tap start an activity with
        // fragment_type 1001 instead of opening the reply dialog.
        Preferences.prefs?.saveValue("USER_TYPE", 1)
        Preferences.prefs?.saveValue("is_logged_in", false)
        val guest = details("it-m1", 1)
        guest.row("Screening at the Arsenal on Friday!").findViewById<View>(R.id.txt_comments_count)!!.performClick()
        assertEquals(1001, shadowOf(guest).nextStartedActivity.getIntExtra("fragment_type", 0))

        // A second screen in the same test, now with USER_TYPE 2; is_logged_in is still false
        // here.
        Preferences.prefs?.saveValue("USER_TYPE", 2)
        val screen = details("it-m1", 1)
        screen.row("Screening at the Arsenal on Friday!").findViewById<View>(R.id.txt_comments_count)!!.performClick()
        val reply = screen.dialog<com.drarorex.dialog.ReplyOnReviewDialog>()
        reply.findViewById<EditText>(R.id.edittext_reply)!!.setText("   ")
        reply.findViewById<View>(R.id.imageView_reply)!!.performClick()
        TestBackend.idle(2000)
        // Only the one comment the backend started with remains, so the whitespace-only reply
        // stored nothing.
        assertEquals(1, rows("comments").size)
    }
}

class ReportBuzzJobTest : DetailsScreen() {
    @Test
    fun reportingABuzzSendsTheReport() {
        val screen = details("it-m1", 1)
        // A long press on the buzz row opens BlockCancelDialog, and its text_block entry sends the
        // report.
        screen.row("Screening at the Arsenal on Friday!").performLongClick()
        screen.dialog<com.drarorex.dialog.BlockCancelDialog>().findViewById<View>(R.id.text_block)!!.performClick()
        TestBackend.idle(3000)
        assertTrue(rows("reports").any { it["activity_id"].asString == "sh-1" && it["user_id"].asString == ada })
    }
}

/** The restaurant screen's map needs Play services, which Robolectric lacks: the job is tested at its view model. */
class RestaurantDetailsJobTest : DetailsScreen() {
    @Test
    fun aRestaurantsDetailsHoldItsNameAddressPlaceAndOwnRating() {
        // The request is made as the tok-ben user, whose rating of the restaurant comes back as
        // userRating 8.
        ApiHelper.getHeaderInterceptor().token = "tok-ben"
        val model = CategoryDetailsModel()
        model.getRBDetails(com.drarorex.data.categorydetails.CategoryDetailsRequest(postId = "it-r1", category = 5), false)
        val data = (TestBackend.await(model.response, model.getApiError(), model.getOnFailure()) as com.drarorex.data.categorydetails.CategoryDetailsResponse).data!!
        assertEquals("Noodle Yard", data.title)
        // address arrives as a list, and joinToString joins its parts with ", ".
        assertEquals("Oranienstr. 12, Berlin", data.address?.joinToString())
        assertEquals(listOf(52.51, 13.41), data.location)
        assertEquals(8, data.userRating)
    }
}

class RatingsListJobTest : DetailsScreen() {
    @Test
    fun anItemsRatingsTabPutsFriendsAboveOthers() {
        // Saved before the screen starts, so the ratings are fetched as the tok-ben user.
        Preferences.prefs?.saveValue("token", "tok-ben")
        val list = details("it-m1", 1).ratings()
        with(Screens) { list.row(3) }
        val shown = Screens.texts(list)
        // Each expected text must appear, and in this order: friends header, friend's review,
        // others header, buzz. indexOf gives -1 for a missing text, which fails the none check.
        val at = listOf("From friends", "Quiet and devastating.", "From others", "Screening at the Arsenal on Friday!").map { shown.indexOf(it) }
        assertTrue(shown.toString(), at.none { it < 0 } && at == at.sorted())
    }
}

class AddToListJobTest : DetailsScreen() {
    @Test
    fun theAddToListDialogOffersMyListsOfTheItemsCategory() {
        // Signing in before the screen opens makes the dialog list this user's lists; row 0 must
        // include the list's name.
        com.drarorex.Screens.signIn(backend, "tok-ada")
        val screen = details("it-m2", 1)
        screen.click(R.id.layout_share)
        val lists = screen.dialog<com.drarorex.dialog.rateScreenDialogs.AddToNewListDialog>().findViewById<RecyclerView>(R.id.recycler_view)!!
        with(com.drarorex.Screens) { assertTrue(texts(lists.row(0)).contains("Rainy Sundays")) }
    }

    /** The dialog made with a list's details opens as the one made bare does. */
    @Test
    fun theAddToListDialogOpensWithAListsDetails() {
        val screen = details("it-m2", 1)
        com.drarorex.dialog.rateScreenDialogs.AddToNewListDialog.newInstance(ada, "ls-1", 1, arrayListOf(), "Rainy Sundays", null, null)
            .show(screen.supportFragmentManager, "add")
        TestBackend.idle(500)
        // The only check is that the dialog shown under tag "add" has a view after 500 ms of
        // idling.
        assertTrue(screen.supportFragmentManager.findFragmentByTag("add")!!.view != null)
    }
}

class BookDetailsJobTest : DetailsScreen() {
    @Test
    fun aBooksDetailsShowItsYearGenreAndAuthorAndItsScoreOutOfFive() {
        val shown = details("it-b1", 3).shown()
        // Year, genre and author share one label joined by middle dots, and the score is shown out
        // of five.
        assertTrue(shown.toString(), shown.containsAll(listOf("2015 · Fantasy · R. Venn", "5.0/5")))
    }
}

class LikeReviewAndBuzzJobTest : DetailsScreen() {
    @Test
    fun theLikeOfABuzzLikesItAndTheLikeOfALikedReviewUnlikesIt() {
        Screens.signIn(backend, "tok-ben")
        val list = details("it-m1", 1).ratings()
        // The two taps go to different views: like_button_layout on the buzz row and img_like on
        // the review row.
        list.rowOf("Screening at the Arsenal on Friday!").findViewById<View>(R.id.like_button_layout)!!.performClick()
        TestBackend.idle(1500)
        list.rowOf("Quiet and devastating.").findViewById<View>(R.id.img_like)!!.performClick()
        // Passes once sh-1 has exactly one liker and rt-1 has none. The review was already liked,
        // so its tap removed that like.
        Screens.until("the like and the unlike") { likers("sh-1") == listOf("5f1a00000000000000000002") && likers("rt-1").isEmpty() }
    }
}

class OwnBuzzJobTest : DetailsScreen() {
    @Test
    fun tappingMyBuzzOpensItsSheetFromWhichItIsDeleted() {
        Screens.signIn(backend, "tok-chloe")
        val screen = details("it-m1", 1)
        // text_own_buzz_message is tapped on the signed-in user's own buzz; it opens
        // ShowOwnRecommendation, whose edit icon leads to EditDeleteDialog.
        screen.ratings().rowOf("Screening at the Arsenal on Friday!").findViewById<View>(R.id.text_own_buzz_message)!!.performClick()
        screen.dialog<com.drarorex.dialog.ShowOwnRecommendation>().findViewById<View>(R.id.img_edit)!!.performClick()
        screen.dialog<com.drarorex.dialog.EditDeleteDialog>().findViewById<View>(R.id.txt_delete)!!.performClick()
        // The delete asks for confirmation in an AlertDialog, which the positive button gives.
        org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog().getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick()
        Screens.until("the buzz deleted") { rows("shouts").none { it["_id"].asString == "sh-1" } }
    }
}

class DeleteOwnCommentJobTest : DetailsScreen() {
    @Test
    fun aLongPressOnMyOwnCommentDeletesItOnceConfirmed() {
        Screens.signIn(backend, "tok-ben")
        val screen = details("it-m1", 1)
        screen.ratings().rowOf("Quiet and devastating.").findViewById<View>(R.id.txt_comments_count)!!.performClick()
        val comments = screen.dialog<com.drarorex.dialog.ReplyOnReviewDialog>()
        // The reply dialog's first RecyclerView holds the comments. A long press on the user's own
        // comment opens BlockCancelDialog, whose text_block entry deletes it here.
        all(comments).filterIsInstance<RecyclerView>().first().rowOf("Adding it to my list.").performLongClick()
        screen.dialog<com.drarorex.dialog.BlockCancelDialog>().findViewById<View>(R.id.text_block)!!.performClick()
        // The backend started with one comment, so an empty table shows it was deleted.
        Screens.until("the comment deleted") { rows("comments").isEmpty() }
    }
}

class RecommendationWithoutPictureJobTest : DetailsScreen() {
    @Test
    fun aRecommendedMovieWithoutAPictureIsListedAndOpensItsDetails() {
        // An item with an empty image array is added to the items table before the screen loads,
        // so it can be offered as a recommendation.
        backend.table("items").add(com.google.gson.JsonParser.parseString("""{"_id":"it-m9","category":1,"title":"Quiet Tide","genre":[1],"image":[]}"""))
        val screen = details("it-m1", 1)
        val info = screen.findViewById<RecyclerView>(R.id.recycler_view_info)!!
        fun grid() = info.rowOf("Similar movies you haven't seen").findViewById<RecyclerView>(R.id.recyclerview_featuredList)!!
        // Two recommendations must be listed before row 0's card is tapped; its details then open
        // in a new activity.
        Screens.until("the recommendations listed") { grid().adapter!!.itemCount == 2 }
        with(Screens) { grid().row(0) }.findViewById<View>(R.id.explore_msb_small_cardView)!!.performClick()
        assertTrue(start(shadowOf(screen).nextStartedActivity).shown().contains("Quiet Tide"))
    }
}
