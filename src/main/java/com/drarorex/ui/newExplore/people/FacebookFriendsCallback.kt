/*
 * Handles the reply to a Graph API friends request: a non-empty data array goes to the fragment's
 * syncFriendsIfAny, an empty one may trigger getFacebookFriendsApi on the fragment's uiScope, and
 * errors are only logged.
 */
package com.drarorex.ui.newExplore.people

import android.util.Log
import com.facebook.GraphRequest
import com.facebook.GraphResponse
import kotlinx.coroutines.launch

class FacebookFriendsCallback(private val fragment: FindPeopleFragment) : GraphRequest.Callback {

    override fun onCompleted(fbResponse: GraphResponse) {
        if (fbResponse.error == null) {
            Log.e("getFacebookFriends", "getFacebookFriends " + fbResponse.jsonObject)
            // getJSONArray throws a JSONException if the reply lacks a data array.
            val fbData = fbResponse.jsonObject.getJSONArray("data")
            if (fbData.length() > 0) {
                Log.e("FRIEDNS_SIZE", fbData.toString())
                fragment.syncFriendsIfAny(fbData)
                Log.e("Get Friends", "Get friends=======" + fbData.length())

            } else if(fragment.mArrayListFacebookFriends?.isEmpty() == true) {
                fragment.uiScope.launch {
                    fragment.getFacebookFriendsApi()
                }
                Log.e("getFacebookFriends", "NO FRIENDs FOLLOW DRAROREX")
            }
        } else {
            val error = fbResponse.error
            Log.e("getFacebookFriends", "ERROR " + error.errorMessage)
        }
    }
}
