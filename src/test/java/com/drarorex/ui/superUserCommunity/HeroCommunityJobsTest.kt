/*
 * Checks the hero community flows against the test backend. Each test signs in its own user and
 * opens a NavigationActivity by fragment type through Screens. The board tests post trimmed
 * feedback and show that blank text sends nothing and closes the loader. The settings test flips
 * notify-all and then leaves the community, reading the user's row after each step. The invitation
 * test goes from a profile (type 103) to the invite and then the welcome screen (type 153),
 * polling rows and views because results arrive after the clicks return.
 */
package com.drarorex.ui.superUserCommunity

import android.widget.EditText
import androidx.appcompat.widget.SwitchCompat
import backend.BackendServer
import backend.s
import com.drarorex.R
import com.drarorex.TestBackend
import com.drarorex.Screens
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** The hero community (type 151), its settings (type 195) and the invitation (type 152). Ada is a hero, Chloe is not. */
@RunWith(RobolectricTestRunner::class)
class HeroCommunityJobsTest {
    private lateinit var server: BackendServer

    @Before
    fun setUp() {
        server = TestBackend.start()
    }

    /**
     * Re-reads the signed-in user's row by token on each call, so polls see the app's updates;
     * single fails if the token matches no row or several rows.
     */
    private fun ada() = server.rows("users") { it.s("token") == "tok-ada" }.single()

    @Test
    fun aHeroReadsTheBoardAndPostsFeedback() {
        Screens.signIn(server, "tok-ada")
        val a = Screens.open(151)
        Screens.shows(a, "Could lists have cover photos?")
        a.findViewById<EditText>(R.id.edittext_reply)!!.setText("  Dark mode for lists, please ")
        a.findViewById<android.view.View>(R.id.imageView_reply)!!.performClick()
        // The stored feedback lacks the outer spaces, so the text was trimmed before it was sent.
        Screens.until("feedback posted") { server.rows("feedback") { it.s("text") == "Dark mode for lists, please" }.isNotEmpty() }
        // The answer clears the reply field; the text is then read from the reloaded board, not from the field.
        Screens.until("the reply field cleared") { a.findViewById<EditText>(R.id.edittext_reply)!!.text.isEmpty() }
        Screens.shows(a, "Dark mode for lists, please")
    }

    @Test
    fun aBlankFeedbackIsNotSentAndTheLoaderGoes() {
        Screens.signIn(server, "tok-ada")
        val a = Screens.open(151)
        Screens.shows(a, "Could lists have cover photos?")
        val feedback = server.table("feedback").size()
        a.findViewById<EditText>(R.id.edittext_reply)!!.setText("   ")
        a.findViewById<android.view.View>(R.id.imageView_reply)!!.performClick()
        // Waits 700 ms so any request the click might start would reach the backend before the
        // counts are compared.
        TestBackend.idle(700)
        assertEquals(feedback, server.table("feedback").size())
        // The loader dialog must be closed even though nothing was sent.
        assertFalse(ShadowDialog.getLatestDialog().isShowing)
    }

    @Test
    fun heroSettingsSwitchNotifyAllAndLeaveTheCommunity() {
        Screens.signIn(server, "tok-ada")
        val a = Screens.open(195)
        // The click toggles the switch, which the app saves on the user as notify_all_activity
        // "1".
        a.findViewById<SwitchCompat>(R.id.switch_notify)!!.performClick()
        Screens.until("notify all") { ada().s("notify_all_activity") == "1" }
        Screens.click(a, R.id.txt_hero_community)
        // Leaving asks for confirmation; once confirmed, the user's drarorex_hero becomes "0" and
        // the activity finishes.
        Screens.confirm()
        Screens.until("left") { ada().s("drarorex_hero") == "0" }
        assertTrue(a.isFinishing)
    }

    @Test
    fun anInvitedUserJoinsFromTheProfileAndIsWelcomedAsTheSecondHero() {
        // The returned row is the backend's own object, so setting these flags makes the user a
        // hero with a pending invitation before the profile opens.
        val chloe = Screens.signIn(server, "tok-chloe").apply { addProperty("drarorex_hero", 1); addProperty("drarorex_hero_invite", 1) }
        val profile = Screens.open(103) { putExtra("_id", chloe.s("_id")) }
        var next: android.content.Intent? = null
        // The profile starts the invitation screen by itself; the intent is captured inside the
        // poll because reading nextStartedActivity removes it from the queue.
        Screens.until("the invitation") { shadowOf(profile).nextStartedActivity?.also { next = it } != null }
        // Robolectric does not launch started activities, so the captured intent is run here in a
        // new NavigationActivity.
        val a = org.robolectric.Robolectric.buildActivity(com.drarorex.activities.NavigationActivity::class.java, next).setup().get()
        Screens.click(a, R.id.btn_join_now)
        Screens.until("joined") { chloe.s("drarorex_hero_invite") == "0" }
        val welcome = shadowOf(a).nextStartedActivity
        assertEquals(153, welcome.getIntExtra("fragment_type", 0))
        // The welcome screen must show " 2nd", because the seeded hero is already first.
        Screens.shows(org.robolectric.Robolectric.buildActivity(com.drarorex.activities.NavigationActivity::class.java, welcome).setup().get(), " 2nd")
    }
}
