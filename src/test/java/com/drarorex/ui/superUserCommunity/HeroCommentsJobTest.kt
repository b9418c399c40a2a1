/*
 * Tests the hero board (fragment type 151) for the user signed in with token tok-ada. It covers
 * commenting on a feedback through ReplyOnCommentSuperHeroDialog, attaching a picked image,
 * liking, and opening and paging HeroListFragment. setUp starts the backend, signs in, opens the
 * board and waits for the seeded feedback text, so each test starts from a loaded board. row()
 * finds board rows by their texts. The tests then watch the backend tables feedback_comments and
 * likes, and the shown views, to confirm each action.
 */
package com.drarorex.ui.superUserCommunity

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import backend.BackendServer
import backend.s
import com.drarorex.R
import com.drarorex.Screens
import com.drarorex.Screens.row
import com.drarorex.TestBackend
import com.drarorex.activities.NavigationActivity
import com.drarorex.dialog.ChooseImageDialog
import com.drarorex.dialog.superHeroDailogs.ReplyOnCommentSuperHeroDialog
import com.google.firebase.FirebaseApp
import com.google.gson.JsonObject
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.File

/** The hero board (type 151): comments on a feedback (a blank one is not sent), likes, and the list of heroes. */
@RunWith(RobolectricTestRunner::class)
class HeroCommentsJobTest {
    /**
     * The test backend, whose tables the tests read to see what the app sent.
     */
    private lateinit var server: BackendServer
    /**
     * The NavigationActivity showing the board; it is set in setUp and shared by the test's steps.
     */
    private lateinit var a: NavigationActivity

    @Before
    fun setUp() {
        server = TestBackend.start()
        Screens.signIn(server, "tok-ada")
        a = Screens.open(151)
        Screens.shows(a, "Could lists have cover photos?")
    }

    /** The board's row whose texts satisfy [what]. */
    private fun row(what: (List<String>) -> Boolean): View {
        // Screens.top gives the fragment now on top; the board's RecyclerView is read from its
        // view, and the !! makes a missing list fail here.
        val board = Screens.top(a).requireView().findViewById<RecyclerView>(R.id.recycler_view_comments)!!
        // Builds each row by position and returns the first whose texts match; first throws
        // NoSuchElementException when no row matches.
        return (0 until board.adapter!!.itemCount).map { board.row(it) }.first { what(Screens.texts(it)) }
    }

    @Test
    fun aHeroCommentsOnFeedbackButNotWithABlankComment() {
        row { it.contains("Could lists have cover photos?") }.findViewById<View>(R.id.img_comment)!!.performClick()
        // The dialog counts as open only once it has a view, because its fields are read through
        // requireView next.
        Screens.until("comments") { a.supportFragmentManager.fragments.any { it is ReplyOnCommentSuperHeroDialog && it.view != null } }
        val dialog = a.supportFragmentManager.fragments.filterIsInstance<ReplyOnCommentSuperHeroDialog>().single().requireView()
        // Waits 700 ms before and after each send, so the dialog and the reply round trip settle
        // before the next step.
        fun send(text: String) {
            TestBackend.idle(700)
            dialog.findViewById<EditText>(R.id.edittext_reply)!!.setText(text)
            dialog.findViewById<View>(R.id.imageView_reply)!!.performClick()
            TestBackend.idle(700)
        }

        // A comment made only of spaces must leave feedback_comments empty.
        send("   ")
        assertEquals(0, server.table("feedback_comments").size())
        send(" Yes, with a colour too ")
        // The stored text lacks the outer spaces that were typed, so the comment is trimmed before
        // sending; it is tied to fb-1, the feedback whose row was clicked.
        Screens.until("comment sent") { server.rows("feedback_comments") { it.s("feedback_id") == "fb-1" }.map { it.s("comment") } == listOf("Yes, with a colour too") }
        Screens.until("comment shown") { Screens.texts(dialog).any { it.contains("Yes, with a colour too") } }
    }

    @Test
    fun aHeroCommentWithAPickedImageUploadsTheImageBeforeItIsSent() {
        row { it.contains("Could lists have cover photos?") }.findViewById<View>(R.id.img_comment)!!.performClick()
        Screens.until("comments") { a.supportFragmentManager.fragments.any { it is ReplyOnCommentSuperHeroDialog && it.view != null } }
        val dialog = a.supportFragmentManager.fragments.filterIsInstance<ReplyOnCommentSuperHeroDialog>().single().requireView()
        // Granted before the image button is pressed, so the gallery flow below runs with that
        // permission already held.
        shadowOf(a.application).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE)
        dialog.findViewById<View>(R.id.img_select_image)!!.performClick()
        TestBackend.idle(700)
        a.supportFragmentManager.fragments.filterIsInstance<ChooseImageDialog>().single().requireView().findViewById<View>(R.id.txt_gallery)!!.performClick()
        // A small file in the cache dir is handed back as the gallery result through its file Uri.
        val picked = File(a.cacheDir, "pick.jpg").apply { writeBytes(byteArrayOf(1, 2, 3)) }
        // receiveResult answers the picker the dialog started with RESULT_OK and that Uri, as if
        // the user had chosen the file.
        shadowOf(a).receiveResult(shadowOf(a).nextStartedActivityForResult.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(picked)))
        TestBackend.idle(700)
        // Uploads are counted as files in this folder under the Firebase app's files dir; the
        // count is taken before sending, so only this comment's upload is measured.
        val uploads = File(FirebaseApp.getInstance().applicationContext.filesDir, "firebase-storage/images/Comment")
        val before = uploads.list()?.size ?: 0
        dialog.findViewById<EditText>(R.id.edittext_reply)!!.setText("Like this one")
        dialog.findViewById<View>(R.id.imageView_reply)!!.performClick()
        Screens.until("comment sent") { server.rows("feedback_comments") { it.s("comment") == "Like this one" }.size == 1 }
        // Checked after the stored comment appears, so exactly one new upload exists by the time
        // the comment reaches the backend.
        assertEquals(before + 1, uploads.list()?.size ?: 0)
    }

    @Test
    fun aHeroLikesFeedbackAndOpensTheHeroList() {
        row { it.contains("Could lists have cover photos?") }.findViewById<View>(R.id.like_button_layout)!!.performClick()
        // The like must be stored exactly once for fb-1 and the signed-in user's id.
        Screens.until("liked") { server.rows("likes") { it.s("feedback_id") == "fb-1" && it.s("user_id") == "5f1a00000000000000000001" }.size == 1 }
        TestBackend.idle(700)
        // After the like, the board row reads "1 hero"; tapping that count opens the hero list,
        // which must name the liker.
        row { it.contains("1 hero") }.findViewById<View>(R.id.txt_hero_user_value)!!.performClick()
        Screens.until("heroes") { Screens.top(a) is HeroListFragment }
        Screens.until("Ada listed") { Screens.texts(Screens.top(a).requireView()).any { it.contains("Ada") } }
    }

    @Test
    fun theHeroListLoadsItsSecondPageWhenScrolledToTheEnd() {
        (1..25).forEach { n -> server.table("users").add(JsonObject().apply { addProperty("_id", "hero-$n"); addProperty("firstName", "Hero$n"); addProperty("lastName", "Stone"); addProperty("drarorex_hero", 1) }) }
        row { it.contains("1 hero") }.findViewById<View>(R.id.txt_hero_user_value)!!.performClick()
        Screens.until("heroes") { Screens.top(a) is HeroListFragment }
        val list = Screens.top(a).requireView().findViewById<RecyclerView>(R.id.likes_list_recyclerview)!!
        // Row 19 is the last of page 1: the liker plus 19 heroes fill indexes 0 to 19.
        list.row(19)
        // A 1080 by 200 pixel size gives the list a real viewport, so scrollBy can reach the end
        // of the loaded rows.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 200)
        // Scrolling far past the end reaches the last row, which loads page 2; afterwards indexes
        // 20 to 25 hold its six heroes, the last being Hero25.
        list.scrollBy(0, 10_000)
        // Page 1 holds Ada and 19 heroes; page 2 the other 6.
        assertEquals(listOf("Hero25 Stone"), Screens.texts(list.row(25)))
    }
}
