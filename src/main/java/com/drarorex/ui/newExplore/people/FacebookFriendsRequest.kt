/*
 * Starts an asynchronous Graph API GET for the token owner's friends, with the reply handled by a
 * FacebookFriendsCallback bound to this fragment.
 */
package com.drarorex.ui.newExplore.people

import com.facebook.AccessToken
import com.facebook.GraphRequest
import com.facebook.HttpMethod

fun FindPeopleFragment.requestFacebookFriends(fbAccessToken: AccessToken) {
    val fbRequest = GraphRequest(
        fbAccessToken,
        "/" + fbAccessToken.userId + "/friends?limit=5000", null, HttpMethod.GET,
        FacebookFriendsCallback(this)
    )
    fbRequest.executeAsync()

}
