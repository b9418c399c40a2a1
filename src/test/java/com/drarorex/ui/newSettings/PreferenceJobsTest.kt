/*
 * Robolectric tests that sign in to a TestBackend server, work through the preferences screens
 * reached from Screens.open(193), and then read the backend's users rows to see what was saved.
 * The streaming test first copies the backend's streaming_services rows into the app's local
 * stream-filter table. The genre test writes preffered_genre into Chloe's row before she signs in,
 * so the screen starts from those genres. The rating test sets a counter in Preferences and then
 * builds DashboardActivity directly instead of going through the settings hub.
 */
package com.drarorex.ui.newSettings

import android.content.DialogInterface
import android.content.Intent
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import backend.BackendServer
import backend.s
import com.drarorex.R
import com.drarorex.Screens
import com.drarorex.Screens.row
import com.drarorex.TestBackend
import com.drarorex.activities.DashboardActivity
import com.drarorex.application.Application
import com.drarorex.data.streamingfilters.StreamingDataItem
import com.drarorex.ui.newSettings.userPreferences.UserPreferencesFragment
import com.drarorex.utils.saveValue
import com.google.gson.JsonParser
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import unnamed.Preferences

/** Preferences that the settings hub (type 193) opens: streaming services and a category's saved genres; the rate-us prompt. */
@RunWith(RobolectricTestRunner::class)
class PreferenceJobsTest {
    /**
     * Set in setUp from TestBackend.start(). Every test seeds and reads backend rows through it.
     */
    private lateinit var server: BackendServer

    @Before
    fun setUp() {
        server = TestBackend.start()
    }

    /**
     * single() throws unless exactly one users row has this token.
     */
    private fun user(token: String) = server.rows("users") { it.s("token") == token }.single()

    @Test
    fun streamingServicesStartFromTheSavedOnesAndAreSaved() {
        Screens.signIn(server, "tok-ada")
        // The services the dashboard caches on start, as the backend lists them.
        Screens.until("database") { Application.AppContext.getInstance().mDb != null }
        // Each backend row gives _id as name and name as displayName, while greyScale and color
        // are left empty.
        Application.AppContext.getInstance().mDb!!.userDao()!!.insertAllStreamFilters(server.rows("streaming_services") { true }
            .map { StreamingDataItem(name = it.s("_id"), displayName = it.s("name"), greyScale = "", color = "") })
        val a = Screens.open(193)
        Screens.click(a, R.id.txt_preferences)
        Screens.click(a, R.id.txt_your_streaming)
        // The label counts the chosen services. It reads 2 before any tap, 3 after row 2 is
        // tapped, and 2 again after row 0 is tapped, so each tap toggles one service.
        Screens.shows(a, "Save 2 services")
        val grid = Screens.top(a).requireView().findViewById<RecyclerView>(R.id.recycler_genres)!!
        grid.row(2).performClick()
        Screens.shows(a, "Save 3 services")
        grid.row(0).performClick()
        Screens.shows(a, "Save 2 services")
        Screens.click(a, R.id.text_next)
        // The saved list is compared as JSON text, so ids, quoting and order must match exactly:
        // mubi, then prime.
        Screens.until("saved") { user("tok-ada").get("preffered_streaming_services").toString() == "[\"mubi\",\"prime\"]" }
        Screens.until("back to preferences") { Screens.top(a) is UserPreferencesFragment }
    }

    @Test
    fun savedGenresShowChosenAndCanAllBeCleared() {
        // Genres as the app saves them: by name, per category.
        user("tok-chloe").getAsJsonObject("preffered_genre").apply {
            // Each category starts with one genre, so clearing movies can be checked against
            // series staying as it was.
            add("movies", JsonParser.parseString("[\"Drama\"]")); add("series", JsonParser.parseString("[\"Comedy\"]"))
        }
        Screens.signIn(server, "tok-chloe")
        val a = Screens.open(193)
        Screens.click(a, R.id.txt_preferences)
        Screens.click(a, R.id.txt_preferred_genres)
        Screens.click(a, R.id.txt_movies)
        // The count of 1 comes from the seeded Drama. Tapping row 0 deselects it, and with no
        // genre left the empty-state text shows.
        Screens.shows(a, "Save 1 genre")
        Screens.top(a).requireView().findViewById<RecyclerView>(R.id.recycler_genres)!!.row(0).performClick()
        Screens.shows(a, a.getString(R.string.i_have_no_favorites))
        Screens.click(a, R.id.text_next)
        Screens.until("cleared") { user("tok-chloe").getAsJsonObject("preffered_genre").get("movies").toString() == "[]" }
        // Series is read after movies is cleared, to show that only the opened category is
        // rewritten.
        assertEquals("[\"Comedy\"]", user("tok-chloe").getAsJsonObject("preffered_genre").get("series").toString())
    }

    @Test
    fun theThirdDashboardOpeningAsksForARatingThatOpensTheStore() {
        Screens.signIn(server, "tok-ada")
        // The counter is 3 before the dashboard is built. The prompt is expected on this opening,
        // and the counter is expected to read 4 afterwards.
        Preferences.prefs!!.saveValue("rating_count", 3)
        val a = Robolectric.buildActivity(DashboardActivity::class.java).setup().get()
        // Picks the showing AlertDialog whose message contains "rate us" and skips any other
        // dialog the dashboard shows.
        fun prompt() = ShadowDialog.getShownDialogs().filterIsInstance<AlertDialog>().firstOrNull {
            it.isShowing && it.findViewById<TextView>(android.R.id.message)?.text?.contains("rate us") == true
        }
        Screens.until("rate prompt") { prompt() != null }
        prompt()!!.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        TestBackend.idle(500)
        // Drains every started activity so the last one is checked, whatever the dashboard started
        // before it.
        val opened = generateSequence { shadowOf(a).nextStartedActivity }.toList()
        assertEquals(Intent.ACTION_VIEW, opened.last().action)
        // The store link is the market scheme with the app's own package name.
        assertEquals("market://details?id=${a.packageName}", opened.last().dataString)
        assertEquals(4, Preferences.prefs!!.getInt("rating_count", 0))
    }
}
