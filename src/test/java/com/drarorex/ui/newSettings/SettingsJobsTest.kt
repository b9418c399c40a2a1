package com.drarorex.ui.newSettings

import android.provider.Settings
import android.webkit.WebView
import android.widget.EditText
import androidx.appcompat.widget.SwitchCompat
import androidx.recyclerview.widget.RecyclerView
import backend.BackendServer
import backend.s
import com.drarorex.R
import com.drarorex.TestBackend
import com.drarorex.ui.Screen
import com.drarorex.ui.newSettings.privacySecurity.PrivacySecuritySettingsFragment
import com.drarorex.ui.newSettings.userPreferences.UserPreferencesFragment
import com.drarorex.ui.settings.help.WebViewHolderFragment
import com.google.gson.JsonObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The settings hub (type 193) and the screens its rows open, as Ada. */
@RunWith(RobolectricTestRunner::class)
class SettingsJobsTest {
    private lateinit var server: BackendServer
    private val ben = "5f1a00000000000000000002"

    @Before
    fun setUp() {
        server = TestBackend.start()
        Screen.signIn(server, "tok-ada")
    }

    private fun ada() = server.rows("users") { it.s("token") == "tok-ada" }.firstOrNull()

    @Test
    fun preferencesSaveDistanceUnitLanguageAndFavouriteCategory() {
        val a = Screen.open(193)
        Screen.click(a, R.id.txt_preferences)
        assertTrue(Screen.top(a) is UserPreferencesFragment)
        Screen.click(a, R.id.radio_btn_distance_miles)
        Screen.until("miles") { ada()!!.s("distance_unit") == "1" }
        Screen.click(a, R.id.btn_manage_notification)
        assertEquals(Settings.ACTION_APP_NOTIFICATION_SETTINGS, shadowOf(a).nextStartedActivity.action)

        Screen.click(a, R.id.txt_language)
        Screen.shows(a, "French")
        val languages = Screen.top(a).requireView().findViewById<RecyclerView>(R.id.recycler_select_languages)!!
        languages.getChildAt(1).findViewById<android.view.View>(R.id.card_language)!!.performClick()
        Screen.click(a, R.id.text_next)
        Screen.until("language") { ada()!!.get("languages")?.toString() == "[2]" }
        Screen.until("back to preferences") { Screen.top(a) is UserPreferencesFragment }

        Screen.click(a, R.id.txt_favorite_category)
        Screen.click(a, R.id.card_books)
        Screen.click(a, R.id.text_next)
        Screen.until("category") { ada()!!.get("preferenceCategory").toString() == "[3]" }
    }

    @Test
    fun preferredGenresOfACategoryAreSaved() {
        Screen.signIn(server, "tok-chloe")
        val a = Screen.open(193)
        Screen.click(a, R.id.txt_preferences)
        Screen.click(a, R.id.txt_preferred_genres)
        Screen.click(a, R.id.txt_movies)
        Screen.shows(a, "Science Fiction")
        Screen.top(a).requireView().findViewById<RecyclerView>(R.id.recycler_genres)!!.getChildAt(1).performClick()
        Screen.shows(a, "Save 1 genre")
        Screen.click(a, R.id.text_next)
        val chloe = server.rows("users") { it.s("token") == "tok-chloe" }.single()
        Screen.until("genres") { chloe.getAsJsonObject("preffered_genre").get("movies").toString() == "[\"Science Fiction\"]" }
    }

    @Test
    fun privacyTogglesPrivateAccountUnblocksAndShowsThePolicy() {
        server.table("blocks").add(JsonObject().apply { addProperty("user_id", ada()!!.s("_id")); addProperty("blocked_id", ben) })
        val a = Screen.open(193)
        Screen.click(a, R.id.txt_privacy_security)
        a.findViewById<SwitchCompat>(R.id.switch_private_account)!!.performClick()
        Screen.until("private") { ada()!!.s("is_private") == "1" }

        Screen.click(a, R.id.txt_blocked_users)
        Screen.shows(a, "Ben")
        val row = Screen.top(a).requireView().findViewById<RecyclerView>(R.id.recycler_view_block_list)!!.getChildAt(0)
        row.findViewById<android.view.View>(R.id.layout_unblock_item)!!.performClick()
        Screen.until("unblocked") { server.table("blocks").size() == 0 }

        a.onBackPressed()
        Screen.until("privacy") { Screen.top(a) is PrivacySecuritySettingsFragment }
        Screen.click(a, R.id.txt_term_of_use)
        val web = Screen.top(a) as WebViewHolderFragment
        assertTrue(shadowOf(web.requireView().findViewById<WebView>(R.id.webViewHolder)).lastLoadedUrl.endsWith("/termsConditions"))
    }

    @Test
    fun changePasswordChecksTheFormThenTheOldPassword() {
        val a = Screen.open(193)
        Screen.click(a, R.id.txt_privacy_security)
        Screen.click(a, R.id.txt_change_password)
        fun submit(old: String, new: String, confirm: String) {
            val v = Screen.top(a).requireView()
            v.findViewById<EditText>(R.id.edt_current_password)!!.setText(old)
            v.findViewById<EditText>(R.id.edt_new_password)!!.setText(new)
            v.findViewById<EditText>(R.id.edt_confirm_password)!!.setText(confirm)
            Screen.click(a, R.id.btn_update_password)
        }
        submit("Secret123!", "Better456!", "Better457!")
        Screen.shows(a, a.getString(R.string.confirm_pass_not_matched_txt))
        submit("Wrong1234!", "Better456!", "Better456!")
        Screen.shows(a, "The current password is incorrect.")
        assertEquals("Secret123!", ada()!!.s("password"))
        submit("Secret123!", "Better456!", "Better456!")
        Screen.until("changed") { ada()!!.s("password") == "Better456!" }
    }

    @Test
    fun deleteAccountAfterConfirming() {
        val a = Screen.open(193)
        Screen.click(a, R.id.txt_privacy_security)
        Screen.click(a, R.id.txt_delete_account)
        Screen.click(a, R.id.btn_delete_account)
        Screen.confirm()
        Screen.until("deleted") { ada() == null }
        assertNull(server.rows("follows") { it.s("follower") == "5f1a00000000000000000001" }.firstOrNull())
    }

    @Test
    fun helpShowsFaqsAndContactUsNeedsAMessage() {
        val a = Screen.open(193)
        Screen.click(a, R.id.txt_help)
        Screen.click(a, R.id.txt_faqs)
        Screen.shows(a, "How do I rate an item?")
        a.onBackPressed()
        TestBackend.idle(500)
        Screen.click(a, R.id.txt_contact_us)
        Screen.shows(a, "Feedback")
        Screen.click(a, R.id.btn_SubmitConcern)
        Screen.shows(a, "Please enter your feedback before submit")
        Screen.top(a).requireView().findViewById<EditText>(R.id.edt_Concern)!!.setText("Lists need covers.")
        Screen.click(a, R.id.btn_SubmitConcern)
        Screen.until("sent") { server.rows("contact_requests") { it.s("message") == "Lists need covers." && it.s("subject_id") == "cc-1" }.isNotEmpty() }
    }
}
