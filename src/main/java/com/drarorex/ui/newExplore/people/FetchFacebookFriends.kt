/*
 * Requests the access token user's friend list from the Graph API, up to 5000 entries in one call,
 * and passes the result to the people fragment from an asynchronous callback. The shimmer
 * placeholder is shown before the request is sent and hidden once any response arrives. The swipe
 * refresh indicator is cleared on both success and error.
 */
package com.drarorex.ui.newExplore.people

import android.util.Log
import android.view.View
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.facebook.AccessToken
import com.facebook.GraphRequest
import com.facebook.GraphRequestAsyncTask
import com.facebook.HttpMethod
import com.drarorex.R

fun fetchFacebookFriends(fragment: PeopleExploreFragment, accessToken: AccessToken): GraphRequestAsyncTask {
    fragment.view!!.findViewById<View>(R.id.shimmer_fb_Friend_users).visibility = View.VISIBLE
    return GraphRequest(
        accessToken, "/" + accessToken.userId +
                "/friends?limit=5000", null, HttpMethod.GET,
        GraphRequest.Callback { response ->
            val rootView = fragment.view ?: return@Callback
            rootView.findViewById<View>(R.id.shimmer_fb_Friend_users).visibility = View.GONE
            if (response.error == null) {
                Log.e("getFacebookFriends", "getFacebookFriends " + response.jsonObject)
                rootView
                    .findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout)?.isRefreshing = false
                val jsonArray = response.jsonObject.getJSONArray("data")
                // A non-empty array is synced. An empty one calls getFacebookFriends only when
                // mFacebookFriendList is non-null and empty, so a null list does nothing.
                if (jsonArray.length() > 0) {
                    Log.e("FRIEDNS_SIZE", jsonArray.toString())
                    fragment.syncFriendsIfAny(jsonArray)
                    Log.e("Get Friends", "Get friends=======" + jsonArray.length())
                } else if (fragment.mFacebookFriendList?.isEmpty() == true) {
                    fragment.getFacebookFriends()
                    Log.e("getFacebookFriends", "NO FRIENDs FOLLOW SAMPLEAPP")

                }


            } else {
                // On error the response is logged and the refresh indicator is reset.
                rootView.findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout)?.isRefreshing = false
                val error = response.error
                Log.e("getFacebookFriends", "ERROR " + error!!.errorMessage)
            }

        }).executeAsync()

}
