/*
 * Tests that open NavigationActivity directly with a fragment_type extra, wait for the fragment
 * that type shows, then tap its views and check the backend's rows for follows, blocks, invites
 * and likes. signIn writes the preferences a login would leave and sets the API header, so it must
 * run before open builds the activity. screen and until poll in 100 ms idle steps for up to 20 s
 * of wall-clock time and fail with a message naming what never happened, while row lays a
 * RecyclerView out on each poll so its children exist without a window. AddressBook is a small
 * contacts provider that FeedScreensJobTest installs as well.
 */
package com.drarorex.ui.library

import android.Manifest
import android.content.ContentProvider
import android.content.ContentValues
import android.content.DialogInterface
import android.content.Intent
import android.database.Cursor
import android.database.MatrixCursor
import android.net.Uri
import android.provider.ContactsContract
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.core.view.children
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView
import backend.BackendServer
import com.drarorex.R
import com.drarorex.Screens
import com.drarorex.TestBackend
import com.drarorex.activities.NavigationActivity
import com.drarorex.api.service.ApiHelper
import com.drarorex.dialog.BlockCancelDialog
import com.drarorex.ui.editprofile.EditProfileFragment
import com.drarorex.ui.followers.FollowersFragment
import com.drarorex.ui.inviteFragments.InviteFragment
import com.drarorex.utils.Utils
import com.drarorex.utils.saveValue
import com.google.gson.JsonObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import unnamed.Preferences

/** Profiles and the follow network, from the screens NavigationActivity opens (103 profile, 104 followers). */
@RunWith(RobolectricTestRunner::class)
class ProfileScreenJobsTest {
    private lateinit var server: BackendServer
    private val ada = "5f1a00000000000000000001"
    private val ben = "5f1a00000000000000000002"
    private val chloe = "5f1a00000000000000000003"

    @Before
    fun setUp() {
        server = TestBackend.start()
        // Utils.singleClick takes one tap a second; the clock starts again with each test, its last tap does not.
        Utils::class.java.getDeclaredField("mLastClickTime").run { isAccessible = true; setLong(null, -10_000L) }
    }

    /** The session a login leaves behind, for the seed user with this token. */
    private fun signIn(token: String) {
        // single() fails unless exactly one seed user has this token.
        val user = server.rows("users") { it.get("token")?.asString == token }.single()
        Preferences.prefs!!.run {
            saveValue("USER_TYPE", 2); saveValue("is_logged_in", true); saveValue("token", token)
            saveValue("_id", user.get("_id").asString)
            // login_response is a status 1 JSON object wrapping the user in the form
            // server.ownUser builds.
            saveValue("login_response", JsonObject().apply { addProperty("status", 1); add("data", server.ownUser(user)) }.toString())
        }
        ApiHelper.getHeaderInterceptor().token = token
    }

    /**
     * fragment_type picks the screen, and extras adds that screen's own arguments before the
     * activity is set up.
     */
    private fun open(type: Int, extras: Intent.() -> Unit): FragmentActivity {
        val intent = Intent(RuntimeEnvironment.getApplication(), NavigationActivity::class.java)
            .putExtra("fragment_type", type).apply(extras)
        return Robolectric.buildActivity(NavigationActivity::class.java, intent).setup().get()
    }

    /**
     * Every fragment, followed by the fragments nested in its child manager, searched recursively.
     */
    fun FragmentManager.all(): List<Fragment> = fragments.flatMap { listOf(it) + it.childFragmentManager.all() }

    /**
     * Returns the last F with a view, searching nested fragments too, so dialogs and child
     * fragments are found.
     */
    private inline fun <reified F : Fragment> FragmentActivity.screen(): F {
        val end = System.currentTimeMillis() + 20_000
        while (true) {
            TestBackend.idle(100)
            supportFragmentManager.all().filterIsInstance<F>().lastOrNull()?.takeIf { it.view != null }?.let { return it }
            check(System.currentTimeMillis() < end) { "${F::class.simpleName} not shown" }
        }
    }

    /**
     * The condition is checked before any idling, so a condition that already holds returns at
     * once.
     */
    private fun until(what: String, done: () -> Boolean) {
        val end = System.currentTimeMillis() + 20_000
        while (!done()) {
            check(System.currentTimeMillis() < end) { "never: $what" }
            TestBackend.idle(100)
        }
    }

    /**
     * Finds a view by id and fails at once when it is missing.
     */
    private fun <T : View> View.v(id: Int): T = findViewById<T>(id)!!

    /**
     * Status values of every follow row from one user to another; an empty list means no row, and
     * the follow test waits for a single row with status 1.
     */
    private fun follows(from: String, to: String) =
        server.rows("follows") { it.get("follower").asString == from && it.get("following").asString == to }.map { it.get("status").asInt }

    @Test
    fun anotherUsersProfileShowsThemAndFollowThenUnfollowReachTheBackend() {
        signIn("tok-ben")
        val profile = open(103) { putExtra("_id", chloe) }.screen<LibraryFragment>().requireView()
        val follow = profile.v<TextView>(R.id.text_follow)
        until("Chloe's profile") { profile.v<TextView>(R.id.txt_user_name).text.startsWith("Chloe") }
        assertTrue(follow.isShown)

        follow.performClick()
        until("the follow") { follows(ben, chloe) == listOf(1) }
        until("the following state") { follow.text.toString() == follow.context.getString(R.string.following) }
        // 1100 ms of idling gets past the one-tap-a-second guard, so the second tap on the same
        // button is not ignored.
        TestBackend.idle(1100)
        follow.performClick()
        // Unfollowing asks for confirmation, and the latest alert's positive button gives it.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        until("the unfollow") { follows(ben, chloe).isEmpty() }
    }

    @Test
    fun aPrivateProfileAwaitingApprovalOffersToCancelTheRequest() {
        signIn("tok-chloe")
        val profile = open(103) { putExtra("_id", ben) }.screen<LibraryFragment>().requireView()
        val follow = profile.v<TextView>(R.id.text_follow)
        until("Ben's private profile") { profile.v<TextView>(R.id.txt_user_name).text.startsWith("Ben") }
        assertTrue(profile.v<View>(R.id.layout_private).isShown)
        // Chloe's request is still pending, so the button reads the requested label, and one tap
        // must remove her follow row.
        assertEquals(profile.context.getString(R.string.requested), follow.text.toString())
        follow.performClick()
        until("the cancelled request") { follows(chloe, ben).isEmpty() }
    }

    /**
     * On each poll it measures at 1080 wide and at most 4000 tall, lays out to the measured height
     * so the adapter binds rows, and returns the first child that matches.
     */
    private fun RecyclerView.row(what: String = "the row", match: (View) -> Boolean): View {
        var row: View? = null
        until("$what in the list") {
            measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST))
            layout(0, 0, 1080, measuredHeight)
            row = children.firstOrNull(match)
            row != null
        }
        return row!!
    }

    /**
     * Matches a child whose text view with this id starts with the name; another id lets a list
     * use a different text view.
     */
    private fun RecyclerView.row(name: String, id: Int = R.id.txt_name): View = row(name) { it.findViewById<TextView>(id)?.text?.startsWith(name) == true }

    @Test
    fun blockingAFollowerFromTheFollowersScreenTakesThemOffIt() {
        signIn("tok-ada")
        val profile = open(103) { putExtra("_id", ada) }
        val name = profile.screen<LibraryFragment>().requireView().v<TextView>(R.id.txt_user_name)
        until("my profile") { name.text.startsWith("Ada") }
        name.rootView.v<View>(R.id.layout_followers).performClick()
        // The followers tap only records an intent in Robolectric, so the next activity is built
        // here from that intent.
        val screen = Robolectric.buildActivity(NavigationActivity::class.java, shadowOf(profile).nextStartedActivity).setup().get()
        val list = screen.screen<FollowersFragment>().requireView().v<RecyclerView>(R.id.recycler_view_followers)
        list.row("Ben").v<View>(R.id.layout_request_block).performClick()
        val dialog = screen.screen<BlockCancelDialog>().requireView()
        // Idles past the click guard, since the row's block tap came only moments earlier.
        TestBackend.idle(1100)
        dialog.v<View>(R.id.text_block).performClick()
        until("the block") { server.rows("blocks") { it.get("user_id").asString == ada }.map { it.get("blocked_id").asString } == listOf(ben) }
        // Ada had two followers, Ben and Chloe, so 1 item left means Ben is gone; Chloe must still
        // be listed.
        until("Ben gone from the list") { list.adapter!!.itemCount == 1 }
        list.row("Chloe")
    }

    /**
     * Whether Screens.texts of the view contains the given text.
     */
    private fun shows(v: View, text: String) = com.drarorex.Screens.texts(v).contains(text)

    @Test
    fun aUsersRatedMoviesAndFoodAndDrinkPlacesAreListed() {
        signIn("tok-ben")
        // The same bundle is edited and reused for the second screen further down.
        val data = android.os.Bundle().apply { putString("category_type", "MOVIE"); putString("_id", ada); putString("user_name", "Ada Lind") }
        val movies = open(106) { putExtra("data", data) }.screen<com.drarorex.ui.collection.MSBPFromProfileFragment>().requireView()
        movies.v<RecyclerView>(R.id.recycler_msb_profile).row("Ada's movie") { shows(it, "The Long Harbour") && shows(it, "Quiet and devastating.") }
        // Ada on Ben's profile: his places, not hers (she has none).
        signIn("tok-ada")
        data.putString("category_type", "RESTAURANT"); data.putString("_id", ben)
        val screen = open(107) { putExtra("data", data) }
        // The places screen first shows a location prompt, which is dismissed with the not-now
        // control before the list appears.
        screen.screen<com.drarorex.ui.newExplore.AskLocationPermissionAtHomeFragment>().requireView().v<View>(R.id.txt_not_now).performClick()
        val places = screen.screen<com.drarorex.ui.collection.FoodDrinkFromProfileFragment>().requireView()
        places.v<RecyclerView>(R.id.recycler_view_items).row("Ben's place") { shows(it, "Noodle Yard") && shows(it, "Berlin · Japanese") }
    }

    @Test
    fun likingThenUnlikingARatingOnAUsersMovieListShowsIt() {
        signIn("tok-chloe")
        val data = android.os.Bundle().apply { putString("category_type", "MOVIE"); putString("_id", ada); putString("user_name", "Ada Lind") }
        val list = open(106) { putExtra("data", data) }.screen<com.drarorex.ui.collection.MSBPFromProfileFragment>().requireView().v<RecyclerView>(R.id.recycler_msb_profile)
        // Chloe likes Ada's movie: 1 like becomes 2, then a tap on the row matched again drops it
        // back to 1.
        list.row("Ada's movie") { shows(it, "1 like") }.v<View>(R.id.like_button_layout).performClick()
        list.row("the like") { shows(it, "2 likes") }.v<View>(R.id.like_button_layout).performClick()
        list.row("the like gone") { shows(it, "1 like") }
    }

    @Test
    fun unlikingAPlaceThenOpeningItsLikersShowsTheLikeGone() {
        signIn("tok-ada")
        val data = android.os.Bundle().apply { putString("category_type", "RESTAURANT"); putString("_id", ben); putString("user_name", "Ben") }
        val screen = open(107) { putExtra("data", data) }
        screen.screen<com.drarorex.ui.newExplore.AskLocationPermissionAtHomeFragment>().requireView().v<View>(R.id.txt_not_now).performClick()
        val list = screen.screen<com.drarorex.ui.collection.FoodDrinkFromProfileFragment>().requireView().v<RecyclerView>(R.id.recycler_view_items)
        // Ada likes Ben's place, taking it from 0 likes to 1, and then unlikes it on the same row.
        list.row("Ben's place") { shows(it, "0 likes") }.v<View>(R.id.like_button_layout).performClick()
        val row = list.row("the like") { shows(it, "1 like") }
        row.v<View>(R.id.like_button_layout).performClick()
        row.v<View>(R.id.txt_like_count).performClick() // before the unlike's answer
        // Although the like count was tapped before the unlike's answer came, the row must still
        // settle at 0 likes.
        list.row("the like gone") { shows(it, "0 likes") }
    }

    @Test
    fun aPrivateUserAcceptsAPendingRequestOnTheFollowersScreen() {
        signIn("tok-ben")
        val screen = open(104) { putExtra("_id", ben); putExtra("follow_followers", 1) }
        val followers = screen.screen<FollowersFragment>().requireView()
        // Accepting Chloe's pending request must turn her follow row into a single status 1 row
        // and move her into the followers list.
        followers.v<RecyclerView>(R.id.recycler_view_pending).row("Chloe").v<View>(R.id.layout_accept).performClick()
        until("the accepted request") { follows(chloe, ben) == listOf(1) }
        followers.v<RecyclerView>(R.id.recycler_view_followers).row("Chloe")
    }

    @Test
    fun aJustSignedUpUsersOwnProfileHasTheSettingsGear() {
        // signUp returns the new user's id, which then opens that user's own profile.
        val me = Screens.signUp("Dora", "dora@example.com")
        val activity = open(103) { putExtra("_id", me) }
        val gear = activity.screen<LibraryFragment>().requireView().v<View>(R.id.img_setting)
        until("the settings gear") { gear.isShown }
        gear.performClick()
        assertEquals(193, shadowOf(activity).nextStartedActivity.getIntExtra("fragment_type", 0))
    }

    @Test
    fun aHerosOwnProfileLeadsToTheHeroBoard() {
        signIn("tok-ada")
        server.user(ada)!!.addProperty("drarorex_hero_invite", 0) // joined: no invites left
        val activity = open(103) { putExtra("_id", ada) }
        val profile = activity.screen<LibraryFragment>().requireView()
        until("my profile") { profile.v<TextView>(R.id.txt_user_name).text.startsWith("Ada") }
        profile.v<View>(R.id.frame_flash_super_hero).performClick()
        // ?. turns a missing launch into a failed comparison instead of a null-pointer crash.
        assertEquals(151, shadowOf(activity).nextStartedActivity?.getIntExtra("fragment_type", 0))
    }

    @Test
    fun editProfileRefusesAnEmptyFirstNameThenSavesTheNewName() {
        signIn("tok-ada")
        val activity = open(191) {}
        val edit = activity.screen<EditProfileFragment>().requireView()
        val first = edit.v<EditText>(R.id.edt_first_name)
        until("the form") { first.text.toString() == "Ada" }
        // A single space must be refused just like an empty first name.
        first.setText(" ")
        edit.v<View>(R.id.btn_save).performClick()
        // Short idle so the snackbar can be shown before it is looked up in the window's views.
        TestBackend.idle(300)
        val snack = activity.window.decorView.findViewById<TextView>(R.id.snackbar_text)
        assertEquals(activity.getString(R.string.first_name_empty_txt), snack?.text?.toString())
        first.setText("Adele")
        edit.v<View>(R.id.btn_save).performClick()
        // Success is read from the backend's user row, not from the screen.
        until("the saved name") { server.user(ada)!!.get("firstName").asString == "Adele" }
    }

    /** The phone's address book: Dan, who is not on the app. */
    class AddressBook : ContentProvider() {
        /**
         * One contact, given as its id, display name and number as typed with spaces.
         */
        private val people = listOf(Triple("1", "Dan Doe", "0612 345 679"))
        /**
         * Answers by URI: the contacts URI lists every id, the data URI gives the name row for the
         * contact whose id is args[1], and any other URI gives the phone row for the id in
         * args[0].
         */
        override fun query(uri: Uri, p: Array<String>?, s: String?, args: Array<String>?, o: String?): Cursor = when (uri) {
            ContactsContract.Contacts.CONTENT_URI -> MatrixCursor(arrayOf("_id")).apply { people.forEach { addRow(arrayOf(it.first)) } }
            ContactsContract.Data.CONTENT_URI -> MatrixCursor(arrayOf("data1", "data2", "data3")).apply {
                // The row is the full name followed by its words, so Dan Doe yields Dan Doe, Dan
                // and Doe for data1 to data3.
                people.filter { it.first == args!![1] }.forEach { addRow(arrayOf(it.second) + it.second.split(" ")) }
            }
            else -> MatrixCursor(arrayOf("data1", "display_name", "photo_uri")).apply {
                // Number, display name and a null photo URI.
                people.filter { it.first == args!![0] }.forEach { addRow(arrayOf(it.third, it.second, null)) }
            }
        }
        /**
         * Writes and type lookups do nothing: no URI, null type and 0 rows changed.
         */
        override fun onCreate() = true
        override fun getType(uri: Uri): String? = null
        override fun insert(uri: Uri, values: ContentValues?): Uri? = null
        override fun delete(uri: Uri, s: String?, a: Array<String>?) = 0
        override fun update(uri: Uri, v: ContentValues?, s: String?, a: Array<String>?) = 0
    }

    @Test
    fun invitingAContactFromMyProfileRecordsTheNumberAndOpensTheSmsComposer() {
        signIn("tok-ada")
        Robolectric.setupContentProvider(AddressBook::class.java, ContactsContract.AUTHORITY)
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS)
        val activity = open(103) { putExtra("_id", ada) }
        activity.screen<LibraryFragment>().requireView().v<View>(R.id.btn_Invite).performClick()
        val invites = activity.screen<InviteFragment>().requireView().v<RecyclerView>(R.id.recycler_invites)
        invites.row("Dan").v<View>(R.id.txt_invite_status).performClick()
        // The backend is expected to store the number without spaces or the leading 0, so 0612 345
        // 679 becomes 612345679.
        until("the recorded invite") { server.rows("invites") { it.get("user_id").asString == ada }.any { it.get("mobile").asString == "612345679" } }
        // The SMS composer is opened with that same stored form of the number.
        assertEquals("sms:612345679", shadowOf(activity).nextStartedActivity.dataString)
    }
}
