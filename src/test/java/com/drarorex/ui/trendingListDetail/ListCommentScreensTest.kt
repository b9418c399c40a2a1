/*
 * Edits the signed-in user's own comment on a list through the screens, starting from their
 * profile (type 103), and checks what the backend stores, above all the tagged_ids of mentioned
 * friends. editMyComment seeds comment sh-9 and walks from profile to list, to the comments
 * fragment, then a long press and EditDeleteDialog's edit. It returns the comments view with the
 * comment ready for editing. One test picks a friend from the mention suggestions; the other shows
 * that an existing mention survives an edit without being picked again.
 */
package com.drarorex.ui.trendingListDetail

import android.view.View
import android.widget.EditText
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import backend.BackendServer
import backend.s
import com.drarorex.R
import com.drarorex.Screens
import com.drarorex.Screens.open
import com.drarorex.Screens.row
import com.drarorex.Screens.shown
import com.drarorex.Screens.texts
import com.drarorex.TestBackend
import com.drarorex.dialog.EditDeleteDialog
import com.drarorex.ui.library.LibraryFragment
import com.drarorex.ui.trendingListDetail.listcreate.CommentCreateUserAdminListFragment
import com.drarorex.ui.trendingListDetail.listcreate.NewCreateUserAdminListFragment
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The comments on my list as my profile opens it, as Ada. */
@RunWith(RobolectricTestRunner::class)
class ListCommentScreensTest {
    private lateinit var backend: BackendServer
    /**
     * The two users' ids: ada is signed in and writes sh-9, and ben is the friend who gets
     * mentioned.
     */
    private val ada = "5f1a00000000000000000001"
    private val ben = "5f1a00000000000000000002"

    @Before
    fun setUp() {
        backend = TestBackend.start()
        Screens.signIn()
    }

    /**
     * Clicks, then waits 800 ms so whatever the click opens is in place before the next step.
     */
    private fun tap(v: View) { v.performClick(); TestBackend.idle(800) }

    /** Opens my list's comments from my profile and starts editing my comment [shout]; returns the comments view. */
    private fun editMyComment(shout: String, tagged: JsonArray): View {
        // Seeds the comment to edit on ls-1, written by ada, with the given text and tagged_ids.
        backend.table("list_shouts").add(JsonObject().apply {
            addProperty("_id", "sh-9"); addProperty("list_id", "ls-1"); addProperty("user_id", ada)
            addProperty("shout", shout); add("tagged_ids", tagged); addProperty("rated_at", "2026-12-04T18:00:00.000Z")
        })
        val screen = open(103) { putExtra("_id", ada) }
        val lists = screen.shown<LibraryFragment>().findViewById<RecyclerView>(R.id.recyclerViewUserList)!!
        // The list is taken from row 1, so the adapter must hold more than one item before it is
        // tapped.
        Screens.until("my list on my profile") { (lists.adapter?.itemCount ?: 0) > 1 }
        tap(lists.row(1))
        tap(screen.shown<NewCreateUserAdminListFragment>().findViewById(R.id.txt_comment)!!)
        val comments = Screens.fragments(screen.supportFragmentManager).filterIsInstance<CommentCreateUserAdminListFragment>().single().requireView()
        val shown = comments.findViewById<RecyclerView>(R.id.recycleViewComment)!!
        // The comment is found by its opening words, since both tests' texts start with "Perfect
        // for insomnia".
        Screens.until("my comment") { (0 until (shown.adapter?.itemCount ?: 0)).any { texts(shown.row(it)).any { t -> t.startsWith("Perfect for insomnia") } } }
        val mine = (0 until shown.adapter!!.itemCount).map { shown.row(it) }.first { texts(it).any { t -> t.startsWith("Perfect for insomnia") } }
        // A long press on the comment text opens EditDeleteDialog, which is then found by its
        // class name used as the tag.
        mine.findViewById<View>(R.id.txt_user_comment)!!.performLongClick()
        TestBackend.idle(800)
        tap((screen.supportFragmentManager.findFragmentByTag(EditDeleteDialog::class.java.name) as DialogFragment).requireView().findViewById(R.id.txt_edit)!!)
        return comments
    }

    @Test
    fun editingMyCommentKeepsTheFriendMentionedInIt() {
        val comments = editMyComment("Perfect for insomnia", JsonArray())
        val box = comments.findViewById<EditText>(R.id.edittext_reply)!!
        // Moves the cursor to the end so the typed text goes after the existing comment.
        box.setSelection(box.length())
        " with @Ben".forEach { box.append(it.toString()) }
        // The characters were appended one at a time, so the box reacts to "@Ben" as it is typed
        // and offers matching users in this list.
        val mentions = comments.findViewById<RecyclerView>(R.id.recycler_view_tags)!!
        Screens.until("Ben offered") { texts(mentions.row(0)).any { it.startsWith("Ben Okafor") } }
        // Picking the suggestion turns "@Ben" into "@BenOkafor" and adds that user to the
        // comment's tags.
        tap(mentions.row(0).findViewById(R.id.txt_user_name)!!)
        tap(comments.findViewById(R.id.imageView_reply)!!)
        val stored = { backend.rows("list_shouts") { it.s("_id") == "sh-9" }.single() }
        // "Perfect for insomnia" plus " with @Ben" must be stored as "Perfect for insomnia with
        // @BenOkafor" once the pick has replaced the partial name.
        Screens.until("the comment edited") { stored().s("shout") == "Perfect for insomnia with @BenOkafor" }
        // tagged_ids holds objects carrying an id, and exactly ben's id is expected.
        assertEquals(listOf(ben), stored().getAsJsonArray("tagged_ids").map { it.asJsonObject.s("id") })
    }

    @Test
    fun editingACommentThatMentionsAFriendKeepsTheMentionWithoutPickingHimAgain() {
        val comments = editMyComment("Perfect for insomnia with @BenOkafor",
            JsonArray().apply { add(JsonObject().apply { addProperty("id", ben); addProperty("text", "BenOkafor") }) })
        val box = comments.findViewById<EditText>(R.id.edittext_reply)!!
        box.setSelection(box.length())
        box.append(" again")
        // Waits 1100 ms so the box has settled after the edit before the reply is sent.
        TestBackend.idle(1100)
        tap(comments.findViewById(R.id.imageView_reply)!!)
        val stored = { backend.rows("list_shouts") { it.s("_id") == "sh-9" }.single() }
        Screens.until("the comment edited") { stored().s("shout") == "Perfect for insomnia with @BenOkafor again" }
        // The mention kept from the seeded tags still holds ben's id, exactly once, with no new
        // pick.
        assertEquals(listOf(ben), stored().getAsJsonArray("tagged_ids").map { it.asJsonObject.s("id") })
    }
}
