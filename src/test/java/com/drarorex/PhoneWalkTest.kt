/*
 * Walks the app by touch on a 360 by 740 dp phone configuration: from LauncherActivity through
 * email sign-in to DashboardActivity, then through each dashboard tab and two sub-screens of the
 * Find tab. The activity object changes only in next(), which builds whatever activity the current
 * one started; all other steps act on views found by id. The test fails on a failed check, on a
 * Screens.until timeout after 30 s, or on a background-thread crash that TestBackend.idle
 * rethrows.
 */
package com.drarorex

import android.app.Activity
import android.widget.EditText
import com.drarorex.activities.DashboardActivity
import com.drarorex.activities.LauncherActivity
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/** The way in from the start by touch on a phone of 360 by 740 dp: sign-in, then each tab of the dashboard. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h740dp")
class PhoneWalkTest {
    /**
     * Polls the shadow's started-intent queue until an intent naming a component appears, then
     * builds that class with the same intent through setup() and idles 1.5 s so its first requests
     * can answer; each poll consumes an intent, so one without a component is dropped.
     */
    private fun next(from: Activity): Activity {
        var started: android.content.Intent? = null
        Screens.until("the next screen") { started = shadowOf(from).nextStartedActivity; started?.component != null }
        @Suppress("UNCHECKED_CAST")
        val type = Class.forName(started!!.component!!.className) as Class<Activity>
        return Robolectric.buildActivity(type, started).setup().get().also { TestBackend.idle(1500) }
    }

    @Test
    fun fromTheStartByTouch() {
        // Started before the launcher: the backend's base URL is read once, on the first use of
        // ApiHelper.
        TestBackend.start()
        Screens.freshClicks()
        val start = Robolectric.buildActivity(LauncherActivity::class.java).setup().get()
        // Four seconds of main-looper time let the launcher's delayed posts run before its sign-in
        // buttons are checked.
        TestBackend.idle(4000)
        Walk.picture(start, "1-start")
        for (id in listOf(R.id.btn_facebook_sign_in, R.id.btn_email_sign_in, R.id.btn_google_sign_in)) Walk.check(start, id)
        Walk.tap(start, R.id.txt_already_account)
        Walk.picture(start, "2-login-sheet")
        for (id in listOf(R.id.btn_facebookLogin, R.id.btn_SignIN_Google_account)) Walk.check(start, id)
        Walk.tap(start, R.id.btn_signIn)
        Walk.picture(start, "3-login")
        Walk.tap(start, R.id.edt_email)
        (Walk.find(start, R.id.edt_email) as EditText).setText("ada@example.com")
        Walk.tap(start, R.id.edt_password)
        (Walk.find(start, R.id.edt_password) as EditText).setText("Secret123!")
        Walk.check(start, R.id.checkbox_remember_me)
        Walk.tap(start, R.id.btn_SignIn, 3000)
        val dashboard = next(start)
        // On failure the message names the activity actually reached.
        check(dashboard is DashboardActivity) { "signed in to ${dashboard.javaClass.simpleName}" }
        // Tab id to the controls expected on that tab; mapOf keeps this order, so tabs are visited
        // as listed.
        val tabs = mapOf(
            R.id.layout_explore to listOf(R.id.txt_search_explore, R.id.img_rate_section_shortcut_from_find, R.id.img_notification_for_you_feed_from_find, R.id.tab_layout_explore),
            R.id.layout_for_you_feed to listOf(R.id.txt_search_for_you_feed, R.id.img_rate_section_shortcut, R.id.img_notification_for_you_feed, R.id.tab_layout_for_you_feed),
            R.id.layout_feeds to listOf(R.id.txt_search_following_feed, R.id.img_rate_section_shortcut_following_feed, R.id.img_notification_following_feed, R.id.tab_layout_following_feed),
            R.id.layout_saved to listOf(R.id.txt_search_save_section, R.id.img_notification_for_you_feed_from_save, R.id.tab_layout_save_section),
            R.id.layout_profile to listOf(R.id.img_setting, R.id.layout_movie))
        for ((tab, controls) in tabs) {
            Walk.tap(dashboard, tab, 3000)
            // Named by the tab's resource entry name, e.g. "layout_explore".
            Walk.picture(dashboard, dashboard.resources.getResourceEntryName(tab))
            controls.forEach { Walk.check(dashboard, it) }
        }
        // From the Find tab: its search, then the people shortcut.
        Walk.tap(dashboard, R.id.layout_explore, 2000)
        Walk.tap(dashboard, R.id.txt_search_explore, 2000)
        Walk.picture(dashboard, "find-search")
        listOf(R.id.edt_search, R.id.imageView2).forEach { Walk.check(dashboard, it) }
        // Back from the search screen to the Find tab before opening the people shortcut.
        Walk.tap(dashboard, R.id.image_back, 2000)
        Walk.tap(dashboard, R.id.img_rate_section_shortcut_from_find, 2000)
        Walk.picture(dashboard, "find-people")
        listOf(R.id.layout_movie_tab, R.id.layout_tv_show_tab).forEach { Walk.check(dashboard, it) }
        Walk.tap(dashboard, R.id.imageView_back, 2000)
        // Checked after the last back to confirm the walk ends on the Find tab.
        Walk.check(dashboard, R.id.txt_search_explore)
    }
}
