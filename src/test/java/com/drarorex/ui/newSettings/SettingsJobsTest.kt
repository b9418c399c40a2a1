/*
 * Robolectric tests that sign Ada in to a TestBackend server before each test, open the settings
 * hub with Screens.open(193), tap through its rows, and then check backend tables, Preferences
 * values or started intents. Effects on the server are checked through conditions given to
 * Screens.until. Local effects, such as the lat preference or a started activity, are asserted
 * straight after the click. ada() looks up the users table again on every call, so the delete test
 * can see the row disappear.
 */
package com.drarorex.ui.newSettings

import android.provider.Settings
import android.webkit.WebView
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.SwitchCompat
import androidx.recyclerview.widget.RecyclerView
import backend.BackendServer
import backend.s
import com.drarorex.R
import com.drarorex.TestBackend
import com.drarorex.Screens
import com.drarorex.ui.newSettings.privacySecurity.PrivacySecuritySettingsFragment
import com.drarorex.ui.newSettings.userPreferences.UserPreferencesFragment
import com.drarorex.ui.settings.help.WebViewHolderFragment
import com.drarorex.utils.saveValue
import com.google.gson.JsonObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import unnamed.Preferences

/** The settings hub (type 193) and the screens its rows open, as Ada. */
@RunWith(RobolectricTestRunner::class)
class SettingsJobsTest {
    private lateinit var server: BackendServer
    /**
     * Written into the blocks table as the blocked user in the privacy test, where the list is
     * expected to show "Ben".
     */
    private val ben = "5f1a00000000000000000002"

    @Before
    fun setUp() {
        server = TestBackend.start()
        // Every test starts signed in as Ada, and a test that needs someone else signs in again.
        Screens.signIn(server, "tok-ada")
    }

    /**
     * firstOrNull rather than single, so the delete test can check that the row is gone.
     */
    private fun ada() = server.rows("users") { it.s("token") == "tok-ada" }.firstOrNull()

    @Test
    fun preferencesSaveDistanceUnitLanguageAndFavouriteCategory() {
        val a = Screens.open(193)
        Screens.click(a, R.id.txt_preferences)
        assertTrue(Screens.top(a) is UserPreferencesFragment)
        Screens.click(a, R.id.radio_btn_distance_miles)
        // Choosing miles must store distance_unit on Ada's row as the string "1".
        Screens.until("miles") { ada()!!.s("distance_unit") == "1" }
        Screens.click(a, R.id.btn_manage_notification)
        // The manage row starts the system's app notification settings, which is read from the
        // next started intent's action.
        assertEquals(Settings.ACTION_APP_NOTIFICATION_SETTINGS, shadowOf(a).nextStartedActivity.action)

        Screens.click(a, R.id.txt_language)
        Screens.shows(a, "French")
        val languages = Screens.top(a).requireView().findViewById<RecyclerView>(R.id.recycler_select_languages)!!
        // The card at index 1 is the second laid-out language. After saving, languages must read
        // exactly [1,2] as JSON.
        languages.getChildAt(1).findViewById<android.view.View>(R.id.card_language)!!.performClick()
        Screens.click(a, R.id.text_next)
        Screens.until("language") { ada()!!.get("languages")?.toString() == "[1,2]" }
        // Saving returns to the preferences screen, and the favourite-category steps that follow
        // start from there.
        Screens.until("back to preferences") { Screens.top(a) is UserPreferencesFragment }

        Screens.click(a, R.id.txt_favorite_category)
        Screens.click(a, R.id.card_books)
        Screens.click(a, R.id.text_next)
        // Choosing books must save preferenceCategory as the one-element list [3].
        Screens.until("category") { ada()!!.get("preferenceCategory").toString() == "[3]" }
    }

    @Test
    fun preferredGenresOfACategoryAreSaved() {
        // Signs in as Chloe on top of the setUp sign-in, so the genres are read from and saved to
        // Chloe's row.
        Screens.signIn(server, "tok-chloe")
        val a = Screens.open(193)
        Screens.click(a, R.id.txt_preferences)
        Screens.click(a, R.id.txt_preferred_genres)
        Screens.click(a, R.id.txt_movies)
        Screens.shows(a, "Science Fiction")
        // The child at index 1 is tapped. The label then reads "Save 1 genre", and movies is saved
        // as that single name.
        Screens.top(a).requireView().findViewById<RecyclerView>(R.id.recycler_genres)!!.getChildAt(1).performClick()
        Screens.shows(a, "Save 1 genre")
        Screens.click(a, R.id.text_next)
        val chloe = server.rows("users") { it.s("token") == "tok-chloe" }.single()
        Screens.until("genres") { chloe.getAsJsonObject("preffered_genre").get("movies").toString() == "[\"Science Fiction\"]" }
    }

    @Test
    fun privacyTogglesPrivateAccountAndLocationUnblocksAndShowsThePolicy() {
        // Seeds one block from Ada to ben so the blocked list has a row to unblock. The last check
        // expects the blocks table to be empty.
        server.table("blocks").add(JsonObject().apply { addProperty("user_id", ada()!!.s("_id")); addProperty("blocked_id", ben) })
        // Location is on and lat is non-zero, so switching location off can be seen to reset lat
        // to 0.
        Preferences.prefs!!.run { saveValue("location_service", true); saveValue("lat", 52.52f) }
        val a = Screens.open(193)
        Screens.click(a, R.id.txt_privacy_security)
        // Private account is saved on the server and is checked with until, while location is
        // local and is asserted right after its click.
        a.findViewById<SwitchCompat>(R.id.switch_private_account)!!.performClick()
        Screens.until("private") { ada()!!.s("is_private") == "1" }
        a.findViewById<SwitchCompat>(R.id.switch_location_services)!!.performClick()
        // The default of -1 tells a missing key apart from a stored 0, so the assertion only holds
        // if lat was written as 0.
        assertEquals(0f, Preferences.prefs!!.getFloat("lat", -1f))

        Screens.click(a, R.id.txt_blocked_users)
        Screens.shows(a, "Ben")
        val row = Screens.top(a).requireView().findViewById<RecyclerView>(R.id.recycler_view_block_list)!!.getChildAt(0)
        row.findViewById<android.view.View>(R.id.layout_unblock_item)!!.performClick()
        Screens.until("unblocked") { server.table("blocks").size() == 0 }

        // Back leaves the blocked list for the privacy screen, where the terms row is.
        a.onBackPressed()
        Screens.until("privacy") { Screens.top(a) is PrivacySecuritySettingsFragment }
        Screens.click(a, R.id.txt_term_of_use)
        val web = Screens.top(a) as WebViewHolderFragment
        // Only the end of the loaded URL is checked, so the host is not fixed by this test.
        assertTrue(shadowOf(web.requireView().findViewById<WebView>(R.id.webViewHolder)).lastLoadedUrl.endsWith("/termsConditions"))
    }

    @Test
    fun aPageThatFinishesLoadingAfterBackLeavesTheAppRunning() {
        val a = Screens.open(193)
        Screens.click(a, R.id.txt_privacy_security)
        Screens.click(a, R.id.txt_term_of_use)
        val page = Screens.top(a) as WebViewHolderFragment
        val web = page.requireView().findViewById<WebView>(R.id.webViewHolder)!!
        // Back is pressed while the test keeps the WebView, so its client can still be called
        // after the page's view is gone.
        a.onBackPressed()
        Screens.until("the page closed") { page.view == null }
        // The page-finished callback runs on a page whose fragment has no view any more. The test
        // has no assertion, so it only fails if this call throws.
        shadowOf(web).webViewClient.onPageFinished(web, shadowOf(web).lastLoadedUrl)
    }

    @Test
    fun changePasswordChecksTheFormThenTheOldPassword() {
        val a = Screens.open(193)
        Screens.click(a, R.id.txt_privacy_security)
        Screens.click(a, R.id.txt_change_password)
        // Fills all three fields on whatever fragment is on top at the time, then taps update.
        fun submit(old: String, new: String, confirm: String) {
            val v = Screens.top(a).requireView()
            v.findViewById<EditText>(R.id.edt_current_password)!!.setText(old)
            v.findViewById<EditText>(R.id.edt_new_password)!!.setText(new)
            v.findViewById<EditText>(R.id.edt_confirm_password)!!.setText(confirm)
            Screens.click(a, R.id.btn_update_password)
        }
        // The confirmation differs from the new password by one character, so the form check
        // refuses it.
        submit("Secret123!", "Better456!", "Better457!")
        Screens.shows(a, a.getString(R.string.confirm_pass_not_matched_txt))
        // A refused request is no longer repeated for 6 s, so the first message is let go before the next one comes.
        Screens.until("the first message gone") { Screens.message(a) != a.getString(R.string.confirm_pass_not_matched_txt) }
        // The form is valid but the old password is wrong. The backend's message shows and the
        // stored password stays Secret123!.
        submit("Wrong1234!", "Better456!", "Better456!")
        Screens.shows(a, "The current password is incorrect.")
        assertEquals("Secret123!", ada()!!.s("password"))
        // Only the right old password with a matching new pair changes the stored password.
        submit("Secret123!", "Better456!", "Better456!")
        Screens.until("changed") { ada()!!.s("password") == "Better456!" }
    }

    @Test
    fun deleteAccountAfterConfirming() {
        val a = Screens.open(193)
        Screens.click(a, R.id.txt_privacy_security)
        Screens.click(a, R.id.txt_delete_account)
        Screens.click(a, R.id.btn_delete_account)
        Screens.confirm()
        Screens.until("deleted") { ada() == null }
        // Follow rows with this follower id must be removed along with the user.
        assertNull(server.rows("follows") { it.s("follower") == "5f1a00000000000000000001" }.firstOrNull())
        // Back on the message that the account is gone leaves it up: only its button signs out.
        Screens.until("the message") { (ShadowDialog.getLatestDialog() as? AlertDialog)?.isShowing == true }
        ShadowDialog.getLatestDialog().onBackPressed()
        assertTrue(ShadowDialog.getLatestDialog().isShowing)
        Screens.confirm()
        // The token is gone once the message's button is pressed.
        assertNull(Preferences.prefs!!.getString("token", null))
    }

    @Test
    fun helpShowsFaqsAndContactUsNeedsAMessage() {
        val a = Screens.open(193)
        Screens.click(a, R.id.txt_help)
        Screens.click(a, R.id.txt_faqs)
        Screens.shows(a, "How do I rate an item?")
        a.onBackPressed()
        TestBackend.idle(500)
        Screens.click(a, R.id.txt_contact_us)
        Screens.shows(a, "Feedback")
        Screens.click(a, R.id.btn_SubmitConcern)
        // Submitting an empty box shows this prompt, and only the later submit with text is
        // checked for a saved request.
        Screens.shows(a, "Please enter your feedback before submit")
        Screens.top(a).requireView().findViewById<EditText>(R.id.edt_Concern)!!.setText("Lists need covers.")
        Screens.click(a, R.id.btn_SubmitConcern)
        // The saved request must carry the typed text and subject_id cc-1.
        Screens.until("sent") { server.rows("contact_requests") { it.s("message") == "Lists need covers." && it.s("subject_id") == "cc-1" }.isNotEmpty() }
    }

    @Test
    fun logoutAfterConfirmingClearsTheSessionAndRestartsTheApp() {
        val a = Screens.open(193)
        Screens.click(a, R.id.txt_logout)
        Screens.confirm()
        // Logout stores is_logout as 1, removes the token and starts LauncherActivity as the next
        // activity.
        assertEquals(1, unnamed.Preferences.prefs!!.getInt("is_logout", 0))
        assertNull(unnamed.Preferences.prefs!!.getString("token", null))
        assertEquals(com.drarorex.activities.LauncherActivity::class.java.name, shadowOf(a).nextStartedActivity.component?.className)
    }
}
