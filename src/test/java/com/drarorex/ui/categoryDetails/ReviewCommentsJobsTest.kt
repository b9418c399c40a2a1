/*
 * Tests actions inside the comments dialog of one review on an item's ratings tab, each in its own
 * class with its own app start. comments() signs in, opens the item's details and the ratings tab,
 * taps the review row's comment count and returns the dialog's list. It also sets screen, so
 * dialog() and the tests' checks only work after comments() has run. Each test then acts on a row
 * and checks the started activity, the reply box, the keyboard or the backend's tables.
 */
package com.drarorex.ui.categoryDetails

import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.drarorex.R
import com.drarorex.Screens
import com.drarorex.TestBackend
import com.drarorex.dialog.BlockCancelDialog
import com.drarorex.dialog.ReplyOnReviewDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf

/** The comments of Ada's review of The Long Harbour (Ben's "Adding it to my list." under it), opened from the ratings tab. */
abstract class ReviewCommentsScreen : DetailsScreen() {
    /**
     * Backend ids of the commenter and of the user behind tok-chloe, compared with user_id columns
     * and profile extras.
     */
    protected val ben = "5f1a00000000000000000002"
    protected val chloe = "5f1a00000000000000000003"
    /**
     * Set by comments(); dialog() reads it, so comments() must run first.
     */
    protected lateinit var screen: FragmentActivity

    /** Signed in with token, the review's comments opened from its row in the ratings tab: their list. */
    protected fun comments(token: String): RecyclerView {
        Screens.signIn(backend, token)
        screen = details("it-m1", 1)
        screen.ratings().rowOf("Quiet and devastating.").findViewById<View>(R.id.txt_comments_count)!!.performClick()
        // The review itself sits in this list above its comments, so rowOf finds both.
        return dialog().findViewById(R.id.recycler_view_reviews)!!
    }

    protected fun dialog(): View = screen.dialog<ReplyOnReviewDialog>()
}

class CommentersProfileJobTest : ReviewCommentsScreen() {
    @Test
    fun tappingACommentersNameOrTheReviewersPictureOpensTheirProfile() {
        val list = comments("tok-chloe")
        // Pairs the fragment_type and _id of the next started activity, or gives null if none.
        // Each call consumes that activity from Robolectric's record.
        fun opened() = shadowOf(screen).nextStartedActivity?.let { it.getIntExtra("fragment_type", 0) to it.getStringExtra("_id") }
        list.rowOf("Adding it to my list.").findViewById<View>(R.id.text_user_name_reply_other)!!.performClick()
        // Tapping the commenter's name and the reviewer's picture both start fragment type 103
        // with that user's id.
        assertEquals(103 to ben, opened())
        list.rowOf("Quiet and devastating.").findViewById<View>(R.id.img_profile)!!.performClick()
        assertEquals(103 to ada, opened())
    }
}

class EditOwnCommentJobTest : ReviewCommentsScreen() {
    @Test
    fun tappingMyCommentLoadsItIntoTheBoxAndSendingUpdatesIt() {
        // Tapping the text of one's own comment loads it into the reply box. Sending then changes
        // that same row, and single() in the wait also checks that no second comment appeared.
        comments("tok-ben").rowOf("Adding it to my list.").findViewById<View>(R.id.text_review_message_reply)!!.performClick()
        val box = dialog().findViewById<EditText>(R.id.edittext_reply)!!
        assertEquals("Adding it to my list.", box.text.toString())
        box.setText("Adding it to my list, twice.")
        TestBackend.idle(1100)
        dialog().findViewById<View>(R.id.imageView_reply)!!.performClick()
        Screens.until("the comment updated") { rows("comments").single()["comment"].asString == "Adding it to my list, twice." }
    }
}

class ReportReviewFromCommentsJobTest : ReviewCommentsScreen() {
    @Test
    fun aLongPressOnTheReviewReportsItOnceConfirmed() {
        comments("tok-chloe").rowOf("Quiet and devastating.").performLongClick()
        screen.dialog<BlockCancelDialog>().findViewById<View>(R.id.text_block)!!.performClick()
        Screens.until("the review reported") { rows("reports").any { it["activity_id"].asString == "rt-1" && it["user_id"].asString == chloe } }
    }
}

class ReplyFromReviewCountJobTest : ReviewCommentsScreen() {
    @Test
    fun tappingTheReviewsCommentCountOpensTheKeyboardOnTheReplyBox() {
        val list = comments("tok-chloe")
        val box = dialog().findViewById<EditText>(R.id.edittext_reply)!!
        val keyboard = box.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // The keyboard is hidden first, so the assertion shows that the tap itself opened it.
        keyboard.hideSoftInputFromWindow(box.windowToken, 0)
        list.rowOf("Quiet and devastating.").findViewById<View>(R.id.txt_comments_count)!!.performClick()
        assertTrue(shadowOf(keyboard).isSoftInputVisible)
    }
}

class LikeReviewFromCommentsJobTest : ReviewCommentsScreen() {
    @Test
    fun theLikeOfTheReviewAboveItsCommentsLikesIt() {
        comments("tok-chloe").rowOf("Quiet and devastating.").findViewById<View>(R.id.like_button_layout)!!.performClick()
        // Waits until a likes row for rt-1 carries the tok-chloe user's id.
        Screens.until("the review liked") { likers("rt-1").contains(chloe) }
    }
}
