/*
 * Hides the Facebook friends list, shows the connect prompt in its place, and makes a tap on the
 * prompt start a Facebook login that asks for profile, email and friends read permissions.
 */
package com.drarorex.ui.newExplore.people

import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.facebook.login.LoginManager
import com.drarorex.R

fun showFacebookConnect(fragment: PeopleExploreFragment) {
    fragment.view!!
        .findViewById<ConstraintLayout>(R.id.layout_facebook_connect)?.visibility =
        View.VISIBLE
    // This lookup has no safe call, so the layout must contain fbFriendsConstraintLayout.
    fragment.view!!
        .findViewById<ConstraintLayout>(R.id.fbFriendsConstraintLayout)
        .visibility = View.GONE
    fragment.view!!
        .findViewById<ConstraintLayout>(R.id.layout_facebook_connect)?.setOnClickListener {
            LoginManager.getInstance().logInWithReadPermissions(
                fragment,
                listOf("public_profile", "email", "user_friends")
            )
        }
}
