/*
 * Applies a login response to the library profile screen. It stores hero counts on the fragment,
 * then shows or hides the hero badge, the back button and the flash frame. Which ones depend on
 * hero status, remaining invites and whether the profile is the current user's. There are three
 * paths: a hero with no invites left, a hero with invites, and a non-hero. Preference flags decide
 * whether showHeroDialog runs or a screen with fragment_type 152 opens. Every view lookup uses
 * requireView, so the fragment must still have a view when the coroutine runs.
 */
package com.drarorex.ui.library

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.lifecycle.Observer
import com.drarorex.R
import com.drarorex.activities.NavigationActivity
import com.drarorex.data.login.LoginResponse
import com.drarorex.ui.NavigationManager
import com.drarorex.utils.Utils
import com.drarorex.utils.makeGone
import com.drarorex.utils.makeVisible
import com.drarorex.utils.saveValue
import kotlinx.coroutines.launch
import unnamed.Preferences

class LoginObserver(private val fragment: LibraryFragment) :
    Observer<LoginResponse> {

    override fun onChanged(response: LoginResponse?) {
        fragment.uiScope.launch {
            if (response != null) {
            // Local info is updated only when mOtherUserHeroDailog is false, and each missing
            // field falls back to 0.
            if (!fragment.mOtherUserHeroDailog) {
                fragment.updateLocalUserInfo(
                    response.data?.drarorexHeroCount ?: 0,
                    response.data?.drarorexHeroInvite ?: 0,
                    response.data?.drarorexHero ?: 0,
                    response.data?.notifyAllActivity ?: 0
                )
            }
            // Because of equals(1) == true, a null data or hero value counts as not a hero and
            // takes the final else branch.
            if (response.data?.drarorexHero?.equals(1) == true) {
                // No hero invites left
                if (response.data.drarorexHeroInvite?.equals(0) == true) {
                    fragment.mHeroInvite = false
                    makeVisible(fragment.requireView().findViewById<AppCompatImageView>(R.id.img_batch))
                    // Your own profile hides the back button and shows the flash frame, another
                    // user's profile does the reverse, and img_batch is shown in both cases.
                    if (Utils.isCurrentUser(fragment.userID ?: "")) {
                        makeGone(fragment.requireView().findViewById<AppCompatImageView>(R.id.img_back))
                        fragment.requireView().findViewById<FrameLayout>(R.id.frame_flash_super_hero)?.let { makeVisible(it) }
                        makeVisible(fragment.requireView().findViewById<AppCompatImageView>(R.id.img_batch))
                    } else {
                        makeVisible(fragment.requireView().findViewById<AppCompatImageView>(R.id.img_back))
                        fragment.requireView().findViewById<FrameLayout>(R.id.frame_flash_super_hero)?.let { makeGone(it) }
                        makeVisible(fragment.requireView().findViewById<AppCompatImageView>(R.id.img_batch))
                    }
                    // Here the helper flag defaults to true, so if it was never saved it does not
                    // block the dialog.
                    if (Preferences.prefs?.getBoolean("SUPER_USER_FIRST_TIME_PROFILE", false) == true &&
                        Preferences.prefs?.getBoolean("FIRST_TIME_HELPER_TO_OPEN", true) == true &&
                        !fragment.mOtherUserHeroDailog
                    ) {
                        fragment.showHeroDialog()
                    }
                }
                // Hero invites available
                else {
                    fragment.mHeroInvite = true
                    // An unset key counts as true, so the invite-screen path is the default.
                    val showInviteFirst = Preferences.prefs?.getBoolean("SHOW_INVITE_SCREEN_FIRST", true) == true
                    if (showInviteFirst) {
                        // Saving this flag lets the dialog check in the other branch pass on a
                        // later response, once SHOW_INVITE_SCREEN_FIRST is false.
                        Preferences.prefs?.saveValue("FIRST_TIME_HELPER_TO_OPEN", true)
                        if (!fragment.mOtherUserHeroDailog && Utils.isCurrentUser(fragment.userID ?: "")) {
                            // The casts throw if lifecycleActivity is null, so this path needs an
                            // attached activity.
                            val intent = Intent(fragment.lifecycleActivity as Context, NavigationActivity::class.java)
                            intent.putExtra("fragment_type", 152)
                            NavigationManager.showDetails(
                                fragment.lifecycleActivity as Activity, intent
                            )
                        }
                    } else {
                        // Unlike the no-invites branch, the helper flag defaults to false here, so
                        // it must have been saved as true earlier.
                        if (Preferences.prefs?.getBoolean("SUPER_USER_FIRST_TIME_PROFILE", false) == true &&
                            Preferences.prefs?.getBoolean("FIRST_TIME_HELPER_TO_OPEN", false) == true &&
                            !fragment.mOtherUserHeroDailog
                        ) {
                            fragment.showHeroDialog()
                        }
                        makeVisible(fragment.requireView().findViewById<AppCompatImageView>(R.id.img_batch))
                        if (Utils.isCurrentUser(fragment.userID ?: "")) {
                            makeGone(fragment.requireView().findViewById<AppCompatImageView>(R.id.img_back))
                            makeVisible(fragment.requireView().findViewById<FrameLayout>(R.id.frame_flash_super_hero))
                        } else {
                            makeVisible(fragment.requireView().findViewById<AppCompatImageView>(R.id.img_back))
                            makeGone(fragment.requireView().findViewById<FrameLayout>(R.id.frame_flash_super_hero))
                        }
                    }
                }
            }
            // Not a hero: reset the feedback screen flag and hide the hero badge
            else {
                Preferences.prefs?.saveValue("FEEDBACK_SCREEN_FIRST_TIME", false)
                makeGone(fragment.requireView().findViewById<FrameLayout>(R.id.frame_flash_super_hero))
                makeGone(fragment.requireView().findViewById<AppCompatImageView>(R.id.img_batch))
                // Back-button visibility follows the same own-profile rule as in the hero
                // branches.
                if (Utils.isCurrentUser(fragment.userID ?: "")) {
                    makeGone(fragment.requireView().findViewById<AppCompatImageView>(R.id.img_back))
                } else {
                    makeVisible(fragment.requireView().findViewById<AppCompatImageView>(R.id.img_back))
                }
            }
        }
    }
}
}
