/*
 * Drives a newly signed-up account through onboarding in Robolectric against the test backend, and
 * checks two things: the screen each step leads to, and the fields the backend stores for it.
 * setUp starts the backend, signs a new user up and resets the tutorial status and the static
 * Facebook sign-up state, so every test starts with onboarding unfinished and no Facebook session.
 * Tests either enter through the launcher, which picks the next screen from saved preferences, or
 * open NavigationActivity straight at a later step with a fragment type and a data bundle. Backend
 * writes can land after the click that causes them, so stored results are polled with until.
 */
package com.drarorex.ui.newOnBoarding

import android.Manifest
import android.content.ContentProvider
import android.content.ContentValues
import android.content.Intent
import android.database.Cursor
import android.database.MatrixCursor
import android.net.Uri
import android.provider.ContactsContract
import android.view.View
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.RecyclerView
import backend.BackendServer
import com.drarorex.R
import com.drarorex.Screens
import com.drarorex.Screens.row
import com.drarorex.Screens.shown
import com.drarorex.Screens.until
import com.drarorex.TestBackend
import com.drarorex.activities.DashboardActivity
import com.drarorex.activities.LauncherActivity
import com.drarorex.activities.NavigationActivity
import com.drarorex.ui.phoneBookConnect.OnBoardingFriendsFragment
import com.drarorex.ui.phoneBookConnect.PhonebookConnectFragment
import com.drarorex.utils.saveValue
import com.facebook.AccessToken
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import unnamed.Preferences

/** A new account's onboarding, step by step, from the screens the app opens for it. */
@RunWith(RobolectricTestRunner::class)
class OnboardingJobsTest {
    /**
     * Started again in each setUp; saved reads the signed-up user's record from it, and the
     * follows and ratings checks filter its rows.
     */
    private lateinit var backend: BackendServer
    /**
     * The id Screens.signUp returns for the new user, used as the record key and as the follower
     * or user_id in row filters.
     */
    private lateinit var id: String

    @Before
    fun setUp() {
        backend = TestBackend.start()
        Screens.freshClicks()
        id = Screens.signUp("Eve", "eve@example.com")
        // With tutorial_status 0 the launcher treats onboarding as unfinished; the mid-onboarding
        // test sets 1 to reach the dashboard instead.
        Preferences.prefs!!.saveValue("tutorial_status", 0)
        // Both are static state that outlives a test, so they are cleared before each one; only
        // the Facebook test sets them.
        com.drarorex.utils.Utils.mIsFBSignUp = false
        AccessToken.setCurrentAccessToken(null)
    }

    /**
     * Builds LauncherActivity and polls until it has started another activity, then returns that
     * intent without starting it, so the caller can check where it leads or build it.
     */
    private fun launch(): Intent {
        val launcher = Robolectric.buildActivity(LauncherActivity::class.java).setup().get()
        var next: Intent? = null
        until("the start screen's next step") { shadowOf(launcher).nextStartedActivity?.also { next = it } != null }
        return next!!
    }

    /**
     * Opens NavigationActivity directly at a step: fragment_type picks the screen, the pairs
     * become the "data" bundle, and extra can add more intent extras, e.g. select_stream_genre 1
     * to start at the genre step.
     */
    private fun open(type: Int, vararg data: Pair<String, Any?>, extra: Intent.() -> Unit = {}): NavigationActivity =
        Robolectric.buildActivity(NavigationActivity::class.java, Intent(RuntimeEnvironment.getApplication(), NavigationActivity::class.java)
            .putExtra("fragment_type", type).putExtra("data", bundleOf(*data)).apply(extra)).setup().get()

    /** The app's way into onboarding once the phone step is done: the start screen opens the profile step. */
    private fun onboarding(): NavigationActivity {
        // Marks the phone step done so the launcher goes on to fragment type 109; without it, and
        // with tutorial_status 0, the launcher chooses 161 instead.
        Preferences.prefs!!.saveValue("ob_add_phone_number_completed", true)
        val next = launch()
        // The NavigationActivity is built from the very intent the launcher produced, so the step
        // is reached with the same extras the app uses.
        assertEquals(109, next.getIntExtra("fragment_type", 0))
        return Robolectric.buildActivity(NavigationActivity::class.java, next).setup().get()
    }

    /**
     * toLanguages taps next on the profile step, and toCategories goes through it, so each test
     * can start at the step it checks.
     */
    private fun NavigationActivity.toLanguages(): View {
        shown<UserInfoFragment>().findViewById<View>(R.id.txt_next)!!.performClick()
        return shown<LanguageSelectionFragment>()
    }

    private fun NavigationActivity.toCategories(): View {
        toLanguages().findViewById<View>(R.id.text_next)!!.performClick()
        return shown<CategorySelectionFragment>()
    }

    /**
     * Returns a field of the user's backend record as JSON text, so strings keep their quotes
     * ("\"Eve\"") and arrays read as "[1,2]"; null when the field is missing.
     */
    private fun saved(field: String) = backend.user(id)!!.get(field)?.toString()

    @Test
    fun openingTheAppMidOnboardingGoesToTheFirstUnfinishedStep() {
        // tutorial_status is 0 and the phone step is not marked done, so the launcher goes to
        // fragment type 161; after it is set to 1, the launcher opens the dashboard.
        assertEquals(161, launch().getIntExtra("fragment_type", 0))
        Preferences.prefs!!.saveValue("tutorial_status", 1)
        assertEquals(DashboardActivity::class.java.name, launch().component!!.className)
    }

    @Test
    fun profileInfoIsSavedAndLeadsToTheLanguages() {
        onboarding().toLanguages()
        // The profile is saved asynchronously after next, so the test first waits for gender to
        // appear and only then reads firstName and the local completion flag.
        until("the profile") { saved("gender") == "3" }
        assertEquals("\"Eve\"", saved("firstName"))
        assertEquals(true, Preferences.prefs!!.getBoolean("ob_user_info_completed", false))
    }

    /** A year picker open when the phone turns comes back without the profile to report to: it closes instead. */
    @Test
    fun theYearPickerClosesWhenThePhoneTurns() {
        val activity = onboarding()
        activity.shown<UserInfoFragment>().findViewById<View>(R.id.txt_dob_selected)!!.performClick()
        until("the year picker") { ShadowDialog.getLatestDialog()?.isShowing == true }
        // recreate destroys and rebuilds the activity as a configuration change does, and the idle
        // lets the rebuilt screen settle before the dialog is checked.
        activity.recreate()
        TestBackend.idle(500)
        assertFalse(ShadowDialog.getLatestDialog()!!.isShowing)
    }

    @Test
    fun languagesSavedBeforeStayChosenWhenOneIsAdded() {
        // Languages 1 and 2 are stored before onboarding starts; after one more row is tapped, the
        // saved list must be [1,2,3], the stored ones kept plus the new one.
        backend.user(id)!!.add("languages", com.google.gson.JsonArray().apply { add(1); add(2) })
        val activity = onboarding()
        val languages = activity.toLanguages()
        languages.findViewById<RecyclerView>(R.id.recycler_select_languages)!!.row(2).findViewById<View>(R.id.card_language)!!.performClick()
        languages.findViewById<View>(R.id.text_next)!!.performClick()
        activity.shown<CategorySelectionFragment>()
        until("the languages") { saved("languages") == "[1,2,3]" }
    }

    @Test
    fun chosenLanguagesAreSavedAndLeadToTheCategories() {
        val activity = onboarding()
        val languages = activity.toLanguages()
        // Only row 1 is tapped on an account with no stored languages, yet the saved list is
        // expected as [1,2].
        languages.findViewById<RecyclerView>(R.id.recycler_select_languages)!!.row(1).findViewById<View>(R.id.card_language)!!.performClick()
        languages.findViewById<View>(R.id.text_next)!!.performClick()
        activity.shown<CategorySelectionFragment>()
        until("the languages") { saved("languages") == "[1,2]" }
    }

    @Test
    fun aChosenCategoryIsSavedAndLeadsToThePhoneBook() {
        val activity = onboarding()
        // Tapping the movies card saves the category and moves on to the phone book step, with no
        // next tap.
        activity.toCategories().findViewById<View>(R.id.card_movies)!!.performClick()
        activity.shown<PhonebookConnectFragment>()
        until("the category") { saved("preferenceCategory") == "[1]" }
    }

    /** Two phone book entries: Ada's and Ben's numbers. */
    class Contacts : ContentProvider() {
        override fun onCreate() = true
        /**
         * Serves two kinds of query, chosen by the first path segment. A contacts query returns
         * two ids, both with a phone number. Any other path returns one number, picked by the
         * first selection argument: "1" gives the first contact's number and anything else the
         * second's. args!! means that query must be given selection arguments.
         */
        override fun query(uri: Uri, p: Array<String>?, s: String?, args: Array<String>?, o: String?): Cursor =
            if (uri.pathSegments[0] == "contacts") MatrixCursor(arrayOf("_id", "has_phone_number")).apply { addRow(arrayOf("1", 1)); addRow(arrayOf("2", 1)) }
            else MatrixCursor(arrayOf("data1")).apply { addRow(arrayOf(if (args!![0] == "1") "+49 151 12345678" else "+234 803 123 4567")) }
        /**
         * Only reads are served; type, insert, delete and update return null or 0.
         */
        override fun getType(uri: Uri): String? = null
        override fun insert(uri: Uri, values: ContentValues?): Uri? = null
        override fun delete(uri: Uri, s: String?, a: Array<String>?) = 0
        override fun update(uri: Uri, v: ContentValues?, s: String?, a: Array<String>?) = 0
    }

    @Test
    fun contactsOnTheAppAreShownAndFollowedBeforeStreaming() {
        // Registers the provider under the contacts authority so the app's phone book reads reach
        // it, and grants the permission those reads need.
        Robolectric.setupContentProvider(Contacts::class.java, ContactsContract.AUTHORITY)
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS)
        val activity = onboarding()
        activity.toCategories().findViewById<View>(R.id.card_movies)!!.performClick()
        activity.shown<PhonebookConnectFragment>().findViewById<View>(R.id.button_connect)!!.performClick()
        val friends = activity.shown<OnBoardingFriendsFragment>()
        // Row 1 is only fetched, not tapped, which makes the test require both contacts to be
        // listed before next is tapped.
        friends.findViewById<RecyclerView>(R.id.recycler_view_phonebook_connect)!!.row(1)
        friends.findViewById<View>(R.id.txt_next_phonebook_connect)!!.performClick()
        activity.shown<StreamingSelectionFragment>()
        // Next alone writes the follows: one row per matched contact, keyed by the followed user's
        // id, with status "1" for one and "0" for the other.
        assertEquals(mapOf("5f1a00000000000000000001" to "1", "5f1a00000000000000000002" to "0"),
            backend.rows("follows") { it.get("follower").asString == id }.associate { it.get("following").asString to it.get("status").asString })
    }

    /** What the app syncs when Facebook answers with the user's friends there: Ben. */
    private fun facebookFriends(f: androidx.fragment.app.Fragment): NewOnBoardingModel =
        androidx.lifecycle.ViewModelProvider(f).get(NewOnBoardingModel::class.java).apply {
            // ViewModelProvider on the fragment returns the NewOnBoardingModel that fragment uses,
            // so the synced friends reach its screen.
            syncFriends(com.drarorex.data.suggestions.SyncFriendsRequest(listOf("fb-1002")))
        }

    @Test
    fun aFacebookSignUpMeetsItsFacebookFriendsOnTheAppBeforeTheLanguages() {
        // A Facebook sign-up: the app holds Facebook's session (its friends request to Facebook finds no network here).
        com.drarorex.utils.Utils.mIsFBSignUp = true
        // A current access token with only its token, application and user ids set is enough for
        // the app to see a Facebook session.
        AccessToken.setCurrentAccessToken(AccessToken("fb-token", "app", "fb-eve", null, null, null, null, null, null, null))
        val activity = onboarding()
        activity.shown<UserInfoFragment>()
        val info = facebookFriends(activity.supportFragmentManager.fragments.last { it is UserInfoFragment })
        // Next is tapped only once the profile step's model holds the friends answer.
        until("the friends on the app") { info.mResponseFacebookFriends.value != null }
        activity.findViewById<View>(R.id.txt_next)!!.performClick()
        val step = activity.shown<FacebookFriendSuggestionsFragment>()
        // The suggestions step has its own model, so the sync is repeated for it before its first
        // row is checked for a name beginning "Ben".
        facebookFriends(activity.supportFragmentManager.fragments.last { it is FacebookFriendSuggestionsFragment })
        assertEquals(true, Screens.texts(step.findViewById<RecyclerView>(R.id.recycler_facebook_friends)!!.row(0)).any { it.startsWith("Ben") })
        AccessToken.setCurrentAccessToken(null)
    }

    @Test
    fun aChosenStreamingServiceIsSavedAndLeadsToTheGenres() {
        // Fragment type 149 with category 1 and the user's id opens the streaming step directly,
        // skipping the earlier steps.
        val activity = open(149, "category" to 1, "user_id" to id)
        val streaming = activity.shown<StreamingSelectionFragment>()
        streaming.findViewById<RecyclerView>(R.id.recycler_genres)!!.row(0).performClick()
        streaming.findViewById<View>(R.id.text_next)!!.performClick()
        activity.shown<GenreSelectionFragment>()
        // The stored value is checked right after the screen changes, without polling.
        assertEquals("[\"netflix\"]", saved("preffered_streaming_services"))
    }

    @Test
    fun aChosenGenreIsSavedAndLeadsToRatingFirstItems() {
        // The same fragment type with select_stream_genre 1 opens at the genre step instead of the
        // streaming one.
        val activity = open(149, "category" to 1, "user_id" to id) { putExtra("select_stream_genre", 1) }
        val genres = activity.shown<GenreSelectionFragment>()
        genres.findViewById<RecyclerView>(R.id.recycler_genres)!!.row(0).performClick()
        genres.findViewById<View>(R.id.text_next)!!.performClick()
        activity.shown<RateItemsFragment>()
        // The genre chosen at row 0 is stored per category, under preffered_genre.movies_selected,
        // as "1".
        assertEquals("1", backend.user(id)!!.getAsJsonObject("preffered_genre").get("movies_selected").asString)
    }

    @Test
    fun threeRatedFirstItemsAreSavedAndOpenTheDashboard() {
        // Adds one more category 1 item to the backend's items table before the rate step loads
        // its list.
        backend.table("items").add(com.google.gson.JsonParser.parseString("""{"_id":"it-m9","category":1,"title":"Quiet Tide","image":"https://img.example/m9.jpg"}"""))
        val activity = open(156, "category" to 1, "user_id" to id)
        val rate = activity.shown<RateItemsFragment>()
        val list = rate.findViewById<RecyclerView>(R.id.recycler_rate_items)!!
        (0..2).forEach { list.row(it).performClick() }
        rate.findViewById<View>(R.id.text_next)!!.performClick()
        assertEquals(DashboardActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        until("the ratings") { backend.rows("ratings") { it.get("user_id").asString == id }.size == 3 }
        assertEquals(true, Preferences.prefs!!.getBoolean("ob_rate_completed", false))
    }
}
